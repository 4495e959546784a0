-- Not a stand-in: this is the real chat server's configuration, for Debian's prosody (XMPP), which the tests
-- and StartApp run (ChatServer.java): prosody --config stubs/chat/prosody.cfg.lua, with CHAT_ADDRESS the
-- loopback address chat.example points at and CHAT_DATA a copy of data/ (the sample users' accounts:
-- eventapp2019-<users.id>, password users.userAPIKey, as the CMS gives them at login).
run_as_root = true
data_path = ENV_CHAT_DATA
interfaces = { ENV_CHAT_ADDRESS }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "ping" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_require_encryption = false

VirtualHost "chat.example"
