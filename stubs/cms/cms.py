#!/usr/bin/env python3
"""Stand-in for the app's content server (CMS): python3 stubs/cms/cms.py [--port N] (0 = any free port).

Builds the three SQLite files from the .sql files beside it into build/<port>/, zips skin/ into skin.zip,
serves them with uploads/ and answers the app's /device, /user and /web requests. Requests the app
sends are kept in memory and listed as JSON at /_received (?clear=1 empties the list afterwards).
"""
import argparse, datetime, html, json, mimetypes, os, shutil, signal, sqlite3, threading, time, zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
UPLOADS = os.path.join(HERE, "uploads")
DATABASES = {"database-download.sqlite": "download.sql", "conferenceInfo.sqlite": "conference.sql",
             "content.sqlite": "content.sql"}
CONFIG = {"CHAT_PREFIX": "eventapp2019-", "AppApiKey": "demo296", "PUBLIC_FOLDER": "public",
          "FONTCOLOR": "#1F2933", "ALTCOLOR": "#FFFFFF", "HEADERCOLOR": "#0B5394", "SIDECOLOR": "#134F5C"}
# Log-in secrets, kept here rather than in the app's database. users.id -> password.
PASSWORDS = {1: "demo1234", 2: "speaker2019"}
CODES = {"ANNA2019": 1, "BEN2019": 2}
EVENT_PASSWORDS = {1: ("sample2019", 6), 2: ("sample2018", 6)}  # eventID -> (password, guest users.id)
WEB_PREFIXES = ("/user/", "/web/", "/questions/", "/twitter/", "/feedback/")

received, received_lock = [], threading.Lock()


def build(folder, base):
    """Creates the databases from the SQL text, filling in this server's address and the dates."""
    today = datetime.date.today()
    values = {"{{CMS}}": base}
    for i in range(3):
        values["{{DAY%d}}" % i] = (today + datetime.timedelta(days=i - 1)).isoformat()
    for name, sql in DATABASES.items():
        con = sqlite3.connect(os.path.join(folder, name))
        with open(os.path.join(HERE, sql), encoding="utf-8") as f:
            con.executescript(f.read())
        for (table,) in con.execute("SELECT name FROM sqlite_master WHERE type = 'table'").fetchall():
            for col in con.execute('PRAGMA table_info("%s")' % table).fetchall():
                if col[2] == "TEXT":
                    for key, value in values.items():
                        con.execute('UPDATE "%s" SET "%s" = replace("%s", ?, ?) WHERE instr("%s", ?) > 0'
                                    % (table, col[1], col[1], col[1]), (key, value, key))
        con.commit()
        con.close()
    with zipfile.ZipFile(os.path.join(folder, "skin.zip"), "w", zipfile.ZIP_DEFLATED) as z:
        for name in sorted(os.listdir(os.path.join(HERE, "skin"))):
            z.write(os.path.join(HERE, "skin", name), name)


class Handler(BaseHTTPRequestHandler):
    server_version = "CMSStandIn/1.0"

    def log_message(self, *args):
        pass

    def do_GET(self):
        self.route(b"")

    do_HEAD = do_GET

    def do_POST(self):
        self.route(self.rfile.read(int(self.headers.get("Content-Length") or 0)))

    def send(self, code, body, ctype="application/json"):
        if isinstance(body, (dict, list)):
            body = json.dumps(body)
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_file(self, path):
        if not os.path.isfile(path):
            return self.send(404, "not found", "text/plain")
        with open(path, "rb") as f:
            self.send(200, f.read(), mimetypes.guess_type(path)[0] or "application/octet-stream")

    def db(self):
        return sqlite3.connect("file:%s?mode=ro" % os.path.join(self.server.folder, "database-download.sqlite"),
                               uri=True)

    def route(self, body):
        url = urlsplit(self.path)  # proxied requests carry an absolute URI
        path = unquote(url.path)
        q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if path.startswith(("/device/",) + WEB_PREFIXES):
            with received_lock:
                received.append({"method": self.command, "path": path, "query": q,
                                 "body": body.decode("utf-8", "replace")})
        if path == "/indexDownload.php":
            with self.db() as con:
                key = con.execute("SELECT eventAPIKey FROM events WHERE eventID = 1").fetchone()[0]
            self.send(200, dict(CONFIG, CMS_URL=self.server.base, EventApiKey=key))
        elif path == "/device/api/release":
            self.send(200, str(self.server.release), "text/plain")
        elif path.endswith("/database-download.sqlite"):
            self.send_file(os.path.join(self.server.folder, "database-download.sqlite"))
        elif path in ("/uploads/conferenceInfo.sqlite", "/content/content.sqlite", "/uploads/skin.zip"):
            self.send_file(os.path.join(self.server.folder, path.rsplit("/", 1)[1]))
        elif path.startswith(("/uploads/", "/images/")) and ".." not in path.split("/"):
            self.send_file(os.path.join(UPLOADS, path.split("/", 2)[2]))
        elif path.startswith("/device/"):
            self.device(path, q)
        elif path.startswith(WEB_PREFIXES):
            self.send(200, "<html><body><h3>CMS stand-in</h3><p>%s</p></body></html>" % html.escape(path),
                      "text/html; charset=utf-8")
        elif path == "/_received":
            with received_lock:
                self.send(200, list(received))
                if q.get("clear"):
                    received.clear()
        else:
            self.send(404, "not found", "text/plain")

    def device(self, path, q):
        with self.db() as con:
            if path.startswith("/device/api/auth-check"):
                user = self.login(con, path[len("/device/api/auth-check"):].strip("/"), q)
                if user:
                    return self.send(200, {"status": "success", "userID": str(user[0]), "userAPIKey": user[1]})
                return self.send(200, {"status": "failed", "message": "Unknown user or wrong secret"})
            if path == "/device/api/question-api":
                known = con.execute("SELECT 1 FROM events WHERE eventAPIKey = ?", (q.get("eventAPIKey"),)).fetchone()
                ok = known and q.get("questionText")
                return self.send(200, {"status": "success" if ok else "failed"})
            if path.startswith("/device/post/"):  # device token: /device/post/<AppApiKey>/<token>/FCM/<bcID>
                return self.send(200, {"status": "success"})
            parts = path.split("/")
            if path.startswith("/device/user/update/") and len(parts) >= 8:
                # /device/user/update/<bcID>/<userAPIKey>/registrationStatus/<n>
                user = con.execute("SELECT 1 FROM users WHERE id = ? AND userAPIKey = ?",
                                   (parts[4], parts[5])).fetchone()
                return self.send(200, {"status": "success" if user else "denied"})
            if path.startswith("/device/briefcase-send/") or path == "/device/email":
                user = con.execute("SELECT 1 FROM users WHERE userAPIKey = ?", (q.get("userAPIKey"),)).fetchone()
                return self.send(200, {"status": "sent" if user else "denied"})
        self.send(404, "not found", "text/plain")

    def login(self, con, mode, q):
        """Returns (id, userAPIKey) of the user the attendee-ID mode's values name, or None."""
        row = con.execute("SELECT eventID FROM events WHERE eventAPIKey = ?", (q.get("eventAPIKey"),)).fetchone()
        if not row:
            return None
        event = row[0]
        users = ("SELECT a.id, a.userAPIKey FROM users a JOIN usersToEvents e ON a.id = e.userID"
                 " WHERE e.eventID = ? AND ")
        if mode == "" or mode == "email":
            user = con.execute(users + "lower(a.email) = lower(?)", (event, q.get("email", ""))).fetchone()
        elif mode == "username":
            user = con.execute(users + "lower(a.username) = lower(?)", (event, q.get("username", ""))).fetchone()
        elif mode == "code":
            user = con.execute(users + "a.id = ?", (event, CODES.get(q.get("code")))).fetchone()
        elif mode == "eventPassword":
            secret, guest = EVENT_PASSWORDS.get(event, (None, None))
            ok = secret is not None and q.get("eventPassword") == secret
            user = con.execute(users + "a.id = ?", (event, guest)).fetchone() if ok else None
        elif mode == "userPassword":
            ids = [i for i, p in PASSWORDS.items() if p == q.get("userPassword")]
            user = con.execute(users + "a.id = ?", (event, ids[0])).fetchone() if ids else None
        else:
            return None
        needs_password = mode == "" or "password" in q  # email&password, username&password
        if user and needs_password and (user[0] not in PASSWORDS or PASSWORDS[user[0]] != q.get("password")):
            return None
        return user


def stop(*args):
    raise SystemExit(0)


def main():
    parser = argparse.ArgumentParser(description="CMS stand-in")
    parser.add_argument("--port", type=int, default=8080, help="port on 127.0.0.1 (0 = any free port)")
    server = ThreadingHTTPServer(("127.0.0.1", parser.parse_args().port), Handler)
    port = server.server_address[1]
    server.base = "http://127.0.0.1:%d" % port
    server.release = int(time.time())  # new data on every start
    server.folder = os.path.join(HERE, "build", str(port))
    shutil.rmtree(server.folder, ignore_errors=True)
    os.makedirs(server.folder)
    signal.signal(signal.SIGTERM, stop)
    try:
        build(server.folder, server.base)
        print("CMS stand-in listening on %d" % port, flush=True)
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        shutil.rmtree(server.folder, ignore_errors=True)


if __name__ == "__main__":
    main()
