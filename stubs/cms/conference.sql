-- conferenceInfo.sqlite: the user's own data, read and written by DataBaseHelperChecklist. Served with no
-- conference row (the user is not logged in yet) and three saved business-card contacts.
CREATE TABLE conference (appID INTEGER, bcID INTEGER);
CREATE TABLE personalAgenda (pageID INTEGER, endtime TEXT, starttime TEXT, date TEXT, weekday TEXT, title TEXT,
  email TEXT, location TEXT, status TEXT, appID INTEGER);
CREATE TABLE notes (ID INTEGER PRIMARY KEY AUTOINCREMENT, pageID INTEGER, notes TEXT, appID INTEGER);
CREATE TABLE briefcase (abstractID INTEGER, appID INTEGER);
CREATE TABLE abstractsRead (abstractID INTEGER);
CREATE TABLE Thumbs (pageID INTEGER);
CREATE TABLE rewardCardLog (rewardID INTEGER);
CREATE TABLE Voting (abstractID INTEGER, metaTwo TEXT, surname TEXT, title TEXT);
CREATE TABLE onlineOffline (pageID INTEGER, pdf TEXT);
CREATE TABLE history (deleteID INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, message TEXT, user TEXT,
  fromUser TEXT, userID INTEGER, read INTEGER DEFAULT 0, chatID TEXT);
CREATE TABLE offlineMessage (deleteID INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, message TEXT, user TEXT,
  fromUser TEXT);
CREATE TABLE personalBC (firstname TEXT, surname TEXT, company TEXT, position TEXT, department TEXT, email TEXT,
  phone TEXT, mobile TEXT, web TEXT, twitter TEXT, facebook TEXT, linkedin TEXT, description TEXT,
  qrcodeString TEXT);
CREATE TABLE contacts (contactID INTEGER PRIMARY KEY AUTOINCREMENT, firstname TEXT, surname TEXT, company TEXT,
  position TEXT, department TEXT, email TEXT, phone TEXT, mobile TEXT, web TEXT, twitter TEXT, facebook TEXT,
  linkedin TEXT, description TEXT, cmsID INTEGER, checkOne INTEGER, checkTwo INTEGER);
CREATE TABLE exhibitors (contactID INTEGER PRIMARY KEY AUTOINCREMENT, firstname TEXT, surname TEXT, company TEXT,
  position TEXT, department TEXT, email TEXT, phone TEXT, mobile TEXT, web TEXT, twitter TEXT, facebook TEXT,
  linkedin TEXT, description TEXT, notes TEXT);
CREATE TABLE sessionscan (contactID INTEGER PRIMARY KEY AUTOINCREMENT, firstname TEXT, surname TEXT,
  company TEXT, position TEXT, department TEXT, email TEXT, phone TEXT, mobile TEXT, web TEXT, twitter TEXT,
  facebook TEXT, linkedin TEXT, description TEXT, notes TEXT);
INSERT INTO contacts (contactID, firstname, surname, company, position, department, email, phone, mobile, web,
  twitter, facebook, linkedin, description) VALUES
(1, 'Eve', 'Ellis', 'Bright Pharma', 'Medical Liaison', '', 'eve@example.com', '+44 20 7946 0005', '', '', '', '', '', ''),
(2, 'Carla', 'Cruz', 'Cruz Labs', 'Data Lead', '', 'carla@example.com', '+44 20 7946 0003', '', 'cruzlabs.example',
 '', '', 'linkedin.com/in/carlacruz', ''),
(3, 'Dan', 'Dorsey', 'Acme Devices', 'Sales Director', '', 'dan@example.com', '+44 20 7946 0004', '', '', '', '', '', '');
