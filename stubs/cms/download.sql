-- database-download.sqlite: schema read by DataBaseHelperNEW, plus one small sample conference.
-- cms.py replaces {{CMS}} (its own address) and {{DAY0}}/{{DAY1}}/{{DAY2}} (yesterday/today/tomorrow).
-- Defaults keep every text column '' and every number 0 unless a row says otherwise.
CREATE TABLE events (eventID INTEGER PRIMARY KEY, appID INTEGER DEFAULT 296, eventStatus INTEGER DEFAULT 1,
  eventName TEXT DEFAULT '', eventDescription TEXT DEFAULT '', eventShortDescription TEXT DEFAULT '',
  eventTwitter TEXT DEFAULT '', eventTwitterMessage TEXT DEFAULT '', eventFacebook TEXT DEFAULT '',
  eventLinkedIn TEXT DEFAULT '', eventYouTube TEXT DEFAULT '', eventFlickr TEXT DEFAULT '',
  FeedbackFormURL TEXT DEFAULT '', welcomeMessage TEXT DEFAULT '', eventWebsite TEXT DEFAULT '',
  ActivationMessage TEXT DEFAULT '', eventHoldingURL TEXT DEFAULT '', eventAPIKey TEXT DEFAULT '',
  attendeeIDMode TEXT DEFAULT '', eventStartDateTime TEXT DEFAULT '', eventEndDateTime TEXT DEFAULT '',
  eventIcon TEXT DEFAULT '');
CREATE TABLE users (id INTEGER PRIMARY KEY, username TEXT DEFAULT '', firstName TEXT DEFAULT '',
  lastName TEXT DEFAULT '', email TEXT DEFAULT '', company TEXT DEFAULT '', companyDescription TEXT DEFAULT '',
  jobTitle TEXT DEFAULT '', aboutMe TEXT DEFAULT '', phoneNumber TEXT DEFAULT '', workPhoneNumber TEXT DEFAULT '',
  companyWebsite TEXT DEFAULT '', website TEXT DEFAULT '', twitter TEXT DEFAULT '', tweetHandle TEXT DEFAULT '',
  facebook TEXT DEFAULT '', linkedIn TEXT DEFAULT '', youtube TEXT DEFAULT '', pictureURL TEXT DEFAULT '',
  pictureThumbnailURL TEXT DEFAULT '', companylogoURL TEXT DEFAULT '', registrationStatus INTEGER DEFAULT 1,
  chatDisplay INTEGER DEFAULT 0, enableBooking INTEGER DEFAULT 0, userAPIKey TEXT DEFAULT '',
  userTags TEXT DEFAULT '', feedbackFormURL TEXT DEFAULT '', locationX REAL DEFAULT 0, locationY REAL DEFAULT 0,
  deviceID TEXT DEFAULT '', reuseIdentifier TEXT DEFAULT '');
CREATE TABLE role_user (user_id INTEGER, role_id INTEGER);
CREATE TABLE usersToEvents (userID INTEGER, eventID INTEGER);
CREATE TABLE menus (menuID INTEGER PRIMARY KEY, eventID INTEGER, menuPosition TEXT DEFAULT '');
CREATE TABLE menuItems (menuItemID INTEGER PRIMARY KEY, menuID INTEGER, parentID INTEGER DEFAULT 0,
  itemOrder INTEGER DEFAULT 0, showOnApp INTEGER DEFAULT 1, requireLogin INTEGER DEFAULT 0,
  userTypeVisibility TEXT DEFAULT '0', menuItemType TEXT DEFAULT '', AppButtonID TEXT DEFAULT '',
  reuseIdentifier TEXT DEFAULT '', itemTitle TEXT DEFAULT '', itemSubTitle TEXT DEFAULT '',
  itemDescription TEXT DEFAULT '', itemImage TEXT DEFAULT '', itemIconImage TEXT DEFAULT '',
  itemBG TEXT DEFAULT '', itemExternalLink TEXT DEFAULT '', pageID INTEGER DEFAULT 0,
  abstractID INTEGER DEFAULT 0, abstractType TEXT DEFAULT '', userID INTEGER DEFAULT 0, userType TEXT DEFAULT '',
  userSort TEXT DEFAULT '', mapID INTEGER DEFAULT 0, feedbackFormID INTEGER DEFAULT 0,
  twitterSettingsID INTEGER DEFAULT 0, qwID INTEGER DEFAULT 0, sessioncode INTEGER DEFAULT 0,
  sessioncodetag TEXT DEFAULT '');
CREATE TABLE pages (pageID INTEGER PRIMARY KEY, eventID INTEGER DEFAULT 1, pageType TEXT DEFAULT 'page',
  pageTitle TEXT DEFAULT '', pageSubTitle TEXT DEFAULT '', pageContent TEXT DEFAULT '',
  pageMainImgURL TEXT DEFAULT '', sessionTimeStart TEXT DEFAULT '', sessionTimeFinish TEXT DEFAULT '',
  showTime INTEGER DEFAULT 0, showTimeType TEXT DEFAULT '', showInMyAgenda INTEGER DEFAULT 0,
  closedSession INTEGER DEFAULT 0, enableNotes INTEGER DEFAULT 0, enableFeedback INTEGER DEFAULT 0,
  feedbackFormURL TEXT DEFAULT '', enableVoting INTEGER DEFAULT 0, votingFormURL TEXT DEFAULT '',
  enableQuestion INTEGER DEFAULT 0, addWebsite INTEGER DEFAULT 0, addWebsiteURL TEXT DEFAULT '',
  twitter TEXT DEFAULT '', facebook TEXT DEFAULT '', linkedIn TEXT DEFAULT '', youtube TEXT DEFAULT '',
  phoneNumber TEXT DEFAULT '', eventsForcePageID TEXT DEFAULT '', sessionCode TEXT DEFAULT '');
CREATE TABLE attendiesToPages (userID INTEGER, pageID INTEGER);
CREATE TABLE speakersToPages (userID INTEGER, pageID INTEGER);
CREATE TABLE abstracts (abstractID INTEGER PRIMARY KEY, eventID INTEGER DEFAULT 1, abstractType TEXT DEFAULT '',
  abstractTitle TEXT DEFAULT '', abstractAuthor TEXT DEFAULT '', abstractContent TEXT DEFAULT '',
  abstractSearchOne TEXT DEFAULT '', abstractSearchTwo TEXT DEFAULT '', internalURL TEXT DEFAULT '',
  externalURL TEXT DEFAULT '', allowingSharing INTEGER DEFAULT 1, myBriefcase INTEGER DEFAULT 1);
CREATE TABLE abstractsToPages (abstractID INTEGER, pageID INTEGER);
CREATE TABLE abstractsToUsers (abstractID INTEGER, userID INTEGER);
CREATE TABLE notifications (notificationID INTEGER PRIMARY KEY, eventID INTEGER, message TEXT DEFAULT '',
  sendDateTime TEXT DEFAULT '', allDeviceTokens INTEGER DEFAULT 0);
CREATE TABLE notificationsToUsers (notificationID INTEGER, userID INTEGER);
CREATE TABLE notificationsToSessions (notificationID INTEGER, pageID INTEGER);
CREATE TABLE sponsorGraphics (sponsorGraphicID INTEGER PRIMARY KEY, iphone5GraphicURL TEXT DEFAULT '',
  ipadProGraphicURL TEXT DEFAULT '');
CREATE TABLE sponsorGraphicsEvent (sponsorGraphicID INTEGER, eventID INTEGER);
CREATE TABLE meetingBookings (mbID INTEGER PRIMARY KEY, requestedByUserID INTEGER, confirmedByUserID INTEGER,
  meetingStartTime TEXT DEFAULT '', meetingFinishTime TEXT DEFAULT '', mbStatus TEXT DEFAULT '',
  mbLocation TEXT DEFAULT '', requestMessageText TEXT DEFAULT '');
CREATE TABLE maps (mapID INTEGER PRIMARY KEY);
CREATE TABLE mapsToVenues (mapID INTEGER, venueID INTEGER);
CREATE TABLE venues (venueID INTEGER PRIMARY KEY, venueName TEXT DEFAULT '', addressLine1 TEXT DEFAULT '',
  venueLat REAL DEFAULT 0, venueLong REAL DEFAULT 0);
CREATE TABLE mapsToPages (mapID INTEGER, pageID INTEGER);
CREATE TABLE motionIDs (motion_id INTEGER, opinion TEXT DEFAULT '', orderNR INTEGER DEFAULT 0,
  first_name TEXT DEFAULT '', last_name TEXT DEFAULT '', prefix TEXT DEFAULT '', name TEXT DEFAULT '');
CREATE TABLE languageSettings (eventID INTEGER, addANote TEXT, "add" TEXT, AddToMyAgenda TEXT,
  AddToContacts TEXT, AddToBriefcase TEXT, Back TEXT, Next TEXT, Edit TEXT, Call TEXT, Cancel TEXT,
  "Delete" TEXT, Done TEXT, Email TEXT, Save TEXT, Search TEXT, Submit TEXT, Send TEXT, print TEXT, ViewMap TEXT,
  ViewBriefcase TEXT, ViewAllMessages TEXT, ViewAllContacts TEXT, ViewAll TEXT, View TEXT,
  WelcomeLoadingData TEXT, SelectTheDay TEXT, SelectChosenSession TEXT, Login TEXT, OK TEXT, Help TEXT,
  MyAgenda TEXT, AddAgenda TEXT, RemoveAgenda TEXT, Question TEXT, Qname TEXT, Qcomp TEXT, Qquestin TEXT,
  Qerror TEXT, QerrorText TEXT, myAgendaVoting TEXT, myAgendaFeedback TEXT, myAgendaQuestion TEXT,
  loginHelpTitle TEXT, loginHelpText TEXT, loginError TEXT, loginErrorText TEXT, submissionSuccessHeader TEXT,
  submissionSuccessQuestion TEXT, saveDocumentTitle TEXT, documentSaved TEXT, documentRemoved TEXT,
  documentExists TEXT, furtherDocOptions TEXT, DeviceCalendarUpdated TEXT, SelectTheForm TEXT,
  SearchCategorySpeaker TEXT, SearchCategorySponsors TEXT, SearchResultsFor TEXT, notesDocs TEXT,
  notesProgram TEXT, notesGeneral TEXT, sendNotes TEXT, sendNotesText TEXT, noInternetText TEXT,
  submissionSuccessNotes TEXT, submissionSuccessDocs TEXT, submissionErrorQuestion TEXT,
  submissionErrorHeader TEXT, noNotes TEXT, saveError TEXT, noteNotSaved TEXT, noteSaveError TEXT,
  noteSaveSuccess TEXT, enterNote TEXT, sendDocuments TEXT, sendDocumentsText TEXT, savedDocumentsHeader TEXT,
  savedDocumentsInfo TEXT, searchResults TEXT, allDocuments TEXT, selfieAlreadySubmitted TEXT,
  selfieAlreadySubmittedText TEXT, selfieError TEXT, selfieErrorText TEXT, selectSession TEXT,
  noEmailAccountFound TEXT, profiles TEXT, relateddocs TEXT, relatedcontent TEXT, Qemail TEXT);

-- Event 1 is current (today and tomorrow), event 2 is past.
INSERT INTO events (eventID, eventName, eventDescription, eventShortDescription, eventTwitterMessage,
  FeedbackFormURL, welcomeMessage, eventWebsite, ActivationMessage, eventAPIKey, attendeeIDMode,
  eventStartDateTime, eventEndDateTime, eventIcon) VALUES
(1, 'Sample Conference 2019', '<p>Two days of talks, workshops and an exhibition.</p>',
 'Conference Centre, {{DAY1}} to {{DAY2}}', '#SampleConf', '{{CMS}}/web/feedback/event',
 '<p>Welcome {{name}}!</p><p>Enjoy the Sample Conference 2019.</p>', '{{CMS}}/web/about',
 'Please log in with your email address and password.', 'EVT1-KEY', 'email&password',
 '{{DAY1}} 08:00:00', '{{DAY2}} 18:00:00', '/uploads/event1.png'),
(2, 'Sample Conference 2018', '<p>Last year''s conference.</p>', 'Conference Centre, 10 to 11 May 2018',
 '#SampleConf18', '', '<p>Welcome back {{name}}.</p>', '{{CMS}}/web/about',
 'Please log in with your email address.', 'EVT2-KEY', 'email',
 '2018-05-10 08:00:00', '2018-05-11 18:00:00', '/uploads/event2.png');
INSERT INTO events (eventID, eventName, eventShortDescription, eventHoldingURL, eventAPIKey, eventStartDateTime,
  eventEndDateTime) VALUES
(3, 'Sample Workshop 2030', 'Registration opens soon', '{{CMS}}/web/holding', 'EVT3-KEY', '2030-06-01 09:00:00',
 '2030-06-01 17:00:00');

-- Roles: 3 speaker, 4 delegate, 5 exhibitor, 6 guest. Log-in secrets live in cms.py.
INSERT INTO users (id, username, firstName, lastName, email, company, companyDescription, jobTitle, aboutMe,
  phoneNumber, workPhoneNumber, companyWebsite, pictureURL, companylogoURL, chatDisplay, enableBooking,
  userAPIKey, userTags, reuseIdentifier) VALUES
(1, 'anna', 'Anna', 'Adams', 'anna@example.com', 'Example Health', '', 'Product Manager',
 '<p>Here to learn about digital health.</p>', '+44 20 7946 0001', '', '', '/uploads/user1.png', '', 1, 1,
 'UKEY-ANNA-0001', '', ''),
(2, 'ben', 'Ben', 'Brooks', 'ben@example.com', 'Brooks Research', '', 'Chief Scientist',
 '<p>Ben leads research on connected care.</p>', '+44 20 7946 0002', '+44 20 7946 0102', '{{CMS}}/web/brooks',
 '/uploads/user2.png', '', 1, 0, 'UKEY-BEN-0002', '', ''),
(3, 'carla', 'Carla', 'Cruz', 'carla@example.com', 'Cruz Labs', '', 'Data Lead',
 '<p>Carla runs the data workshop.</p>', '+44 20 7946 0003', '', '', '/uploads/user3.png', '', 1, 0,
 'UKEY-CARLA-0003', '', ''),
(4, 'dan', 'Dan', 'Dorsey', 'dan@example.com', 'Acme Devices', '<p>Wearable monitors. Stand 12.</p>',
 'Sales Director', '', '+44 20 7946 0004', '+44 20 7946 0104', '{{CMS}}/web/acme', '/uploads/user4.png',
 '/uploads/user4.png', 1, 1, 'UKEY-DAN-0004', '1-Gold', '#FFF4C2'),
(5, 'eve', 'Eve', 'Ellis', 'eve@example.com', 'Bright Pharma', '<p>Medicines for rare diseases. Stand 20.</p>',
 'Medical Liaison', '', '+44 20 7946 0005', '', '', '/uploads/user5.png', '/uploads/user5.png', 0, 0,
 'UKEY-EVE-0005', '2-Silver', ''),
(6, 'guest', 'Guest', 'Attendee', 'guest@example.com', 'Sample Conference', '', 'Visitor', '', '', '', '', '',
 '', 0, 0, 'UKEY-GUEST-0006', '', '');
-- Profiles show pictureThumbnailURL: the picture the app downloads (pictureURL).
UPDATE users SET pictureThumbnailURL = pictureURL;
INSERT INTO role_user VALUES (1,4),(2,3),(3,3),(4,5),(5,5),(6,6);
INSERT INTO usersToEvents VALUES (1,1),(2,1),(3,1),(4,1),(5,1),(6,1),(1,2),(2,2),(6,2);

INSERT INTO menus VALUES (1,1,'Side'),(2,1,'Bottom left'),(3,1,'Bottom right'),
  (4,2,'Side'),(5,2,'Bottom left'),(6,2,'Bottom right');
-- Fixed ids the code uses: 9/10 day buttons, 20 FAQ search, 46/49 bottom menu roots.
INSERT INTO menuItems (menuItemID, menuID, parentID, itemOrder, menuItemType, itemTitle, itemSubTitle,
  AppButtonID, reuseIdentifier, itemIconImage, pageID, abstractID, abstractType, userID, userType, userSort,
  mapID, feedbackFormID, twitterSettingsID, qwID, itemExternalLink, requireLogin) VALUES
(1, 1, 0, 1, 'page', 'Welcome', '', '', '', '/uploads/icon_info.png', 1, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(2, 1, 0, 2, 'parent', 'Programme', 'Both days', '//', '', '/uploads/icon_agenda.png', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(12, 1, 0, 3, 'whats-on', 'What''s On', 'Happening now', '', '', '/uploads/icon_agenda.png', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(3, 1, 0, 4, 'list-users', 'Speakers', '', '', '', '/uploads/icon_people.png', 0, 0, '', 0, '3', 'lastName', 0, 0, 0, 0, '', 0),
(13, 1, 0, 5, 'list-users', 'Exhibitors', '', '', '', '/uploads/icon_people.png', 0, 0, '', 0, '5', 'company', 0, 0, 0, 0, '', 0),
(14, 1, 0, 6, 'list-users', 'Delegates', '', '', '', '/uploads/icon_people.png', 0, 0, '', 0, '4', 'firstName', 0, 0, 0, 0, '', 0),
(4, 1, 0, 7, 'list-documents', 'Documents', 'Programme and reports', '', '', '/uploads/icon_docs.png', 0, 0, 'orig', 0, '', '', 0, 0, 0, 0, '', 0),
(5, 1, 0, 8, 'agenda', 'My Agenda', '', '', '', '/uploads/icon_agenda.png', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 1),
(6, 1, 0, 9, 'notes', 'Notes', '', '', '', '/uploads/icon_docs.png', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(7, 1, 0, 10, 'map', 'Venue Map', '', '', '', '/uploads/icon_map.png', 0, 0, '', 0, '', '', 1, 0, 0, 0, '', 0),
(15, 1, 0, 11, 'questionWall', 'Q&A Wall', '', '', '', '/uploads/icon_info.png', 0, 0, '', 0, '', '', 0, 0, 0, 1, '', 0),
(16, 1, 0, 12, 'business', 'Business Cards', '', 'scanner', '', '/uploads/icon_people.png', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(9, 1, 2, 1, 'parent', 'Day 1', '{{DAY1}}', '', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(10, 1, 2, 2, 'parent', 'Day 2', '{{DAY2}}', '', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(11, 1, 2, 3, 'search', 'Search Programme', '', '', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(23, 1, 9, 1, 'page', 'Opening Keynote', '', '', '', '', 2, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(24, 1, 9, 2, 'page', 'Panel: Digital Health', '', '', '', '', 3, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(25, 1, 9, 3, 'page', 'Exhibition', '', '', '', '', 4, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(26, 1, 10, 1, 'page', 'Workshop: Working with Data', '', '', '', '', 5, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(27, 1, 10, 2, 'page', 'Closing Remarks', '', '', '', '', 6, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(41, 1, 4, 1, 'document-search', 'By Keyword', '', 'abstractSearchOne', '', '', 0, 0, 'orig', 0, '', '', 0, 0, 0, 0, '', 0),
(42, 1, 4, 2, 'document-search', 'By Author', '', 'abstractAuthor', '', '', 0, 0, 'orig', 0, '', '', 0, 0, 0, 0, '', 0),
(43, 1, 4, 3, 'document-search', 'By Title', '', 'abstractTitle', '', '', 0, 0, 'orig', 0, '', '', 0, 0, 0, 0, '', 0),
(46, 2, 0, 1, 'parent', 'Info', '', '', '1', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(20, 2, 46, 1, 'parent', 'FAQ', 'Questions and answers', '', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(47, 2, 46, 2, 'agenda', 'Session Feedback', '', 'Feedback', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(48, 2, 46, 3, 'agenda', 'Live Voting', '', 'Vote', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(50, 2, 46, 4, 'agenda', 'Ask the Speaker', '', 'SpeakerQ', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(51, 2, 46, 5, 'list-documents', 'Posters', '', '', '', '', 0, 0, 'poster', 0, '', '', 0, 0, 0, 0, '', 0),
(21, 2, 20, 1, 'page', 'Is there Wi-Fi?', '', '', '', '', 7, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(22, 2, 20, 2, 'page', 'Where is my badge?', '', '', '', '', 8, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(49, 3, 0, 1, 'parent', 'More', '', '', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(8, 3, 49, 1, 'notifications', 'Notifications', '', 'Notification', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(52, 3, 49, 2, 'user', 'Keynote Speaker', 'Ben Brooks', '', '', '', 0, 0, '', 2, '', '', 0, 0, 0, 0, '', 0),
(53, 3, 49, 3, 'list-chat-users', 'Messages', '', '', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 1),
(54, 3, 49, 4, 'abstract', 'Programme PDF', 'Download', '', '', '', 0, 1, 'orig', 0, '', '', 0, 0, 0, 0, '', 0),
(55, 3, 49, 5, 'external', 'Conference Website', '', '', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '{{CMS}}/web/about', 0),
(56, 3, 49, 6, 'internal-feedback', 'Rate the App', '', '', '', '', 0, 0, '', 0, '', '', 0, 1, 0, 0, '', 0),
(57, 3, 49, 7, 'tweetWall', 'Twitter Feed', '', '', '', '', 0, 0, '', 0, '', '', 0, 0, 1, 0, '', 0),
(58, 3, 49, 8, 'profile', 'My Profile', '', '', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 1),
(116, 3, 49, 9, 'business', 'Card Profile', '', 'profile', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(81, 3, 8, 1, 'notification', 'For You', '', 'notificationuser', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(82, 3, 8, 2, 'notification', 'Your Sessions', '', 'notificationsession', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(83, 3, 8, 3, 'notification', 'Everyone', '', 'notificationall', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(101, 4, 0, 1, 'page', 'About 2018', '', '', '', '/uploads/icon_info.png', 20, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(102, 5, 0, 1, 'parent', 'Info', '', '', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(103, 6, 0, 1, 'parent', 'More', '', '', '', '', 0, 0, '', 0, '', '', 0, 0, 0, 0, '', 0),
(104, 5, 102, 1, 'page', 'Keynote 2018', '', '', '', '', 21, 0, '', 0, '', '', 0, 0, 0, 0, '', 0);

-- Sessions (pageType 'session') on two days; plain pages get a zero-length time so What's On skips them.
INSERT INTO pages (pageID, eventID, pageType, pageTitle, pageSubTitle, pageContent, sessionTimeStart,
  sessionTimeFinish, showTime, showTimeType, showInMyAgenda, closedSession, enableNotes, enableFeedback,
  feedbackFormURL, enableVoting, votingFormURL, enableQuestion) VALUES
(1, 1, 'page', 'Welcome', 'About the conference', '<h3>Welcome</h3><p>Two days of talks, a workshop and an exhibition at the Conference Centre.</p>',
 '{{DAY1}} 00:00:00', '{{DAY1}} 00:00:00', 0, '', 0, 0, 0, 0, '', 0, '', 0),
(2, 1, 'session', 'Opening Keynote', 'Hall A', '<p>Ben Brooks on connected care.</p>',
 '{{DAY1}} 09:00:00', '{{DAY1}} 10:00:00', 1, 'all', 1, 0, 1, 1, '{{CMS}}/web/feedback', 0, '{{CMS}}/web/vote', 1),
(3, 1, 'session', 'Panel: Digital Health', 'Hall A', '<p>Ben Brooks and Carla Cruz discuss digital health.</p>',
 '{{DAY1}} 11:00:00', '{{DAY1}} 12:30:00', 1, 'all', 1, 0, 1, 1, '{{CMS}}/web/feedback', 1, '{{CMS}}/web/vote', 1),
(4, 1, 'session', 'Exhibition', 'Exhibition Hall', '<p>Visit the stands of Acme Devices and Bright Pharma.</p>',
 '{{DAY1}} 00:00:00', '{{DAY2}} 23:59:00', 1, 'start', 0, 0, 0, 0, '', 0, '', 0),
(5, 1, 'session', 'Workshop: Working with Data', 'Room 2', '<p>Hands-on workshop. Places are limited, please book.</p>',
 '{{DAY2}} 09:30:00', '{{DAY2}} 11:00:00', 1, 'all', 1, 1, 1, 1, '{{CMS}}/web/feedback', 1, '{{CMS}}/web/vote', 0),
(6, 1, 'session', 'Closing Remarks', 'Hall A', '<p>Thanks and farewell.</p>',
 '{{DAY2}} 16:00:00', '{{DAY2}} 16:30:00', 1, 'all', 1, 0, 1, 0, '', 0, '', 1),
(7, 1, 'page', 'Is there Wi-Fi?', '', '<p>Yes: network SampleConf, password welcome2019.</p>',
 '{{DAY1}} 00:00:00', '{{DAY1}} 00:00:00', 0, '', 0, 0, 0, 0, '', 0, '', 0),
(8, 1, 'page', 'Where is my badge?', '', '<p>Collect it at registration in the main foyer.</p>',
 '{{DAY1}} 00:00:00', '{{DAY1}} 00:00:00', 0, '', 0, 0, 0, 0, '', 0, '', 0),
(20, 2, 'page', 'About 2018', '', '<p>The 2018 conference took place on 10 and 11 May.</p>',
 '2018-05-10 00:00:00', '2018-05-10 00:00:00', 0, '', 0, 0, 0, 0, '', 0, '', 0),
(21, 2, 'session', 'Keynote 2018', 'Hall A', '<p>Last year''s keynote.</p>',
 '2018-05-10 09:00:00', '2018-05-10 10:00:00', 1, 'all', 1, 0, 0, 0, '', 0, '', 0);
INSERT INTO speakersToPages VALUES (2,2),(2,3),(3,3),(3,5),(2,6),(2,21);
INSERT INTO attendiesToPages VALUES (1,2),(1,5);

INSERT INTO abstracts (abstractID, eventID, abstractType, abstractTitle, abstractAuthor, abstractContent,
  abstractSearchOne, abstractSearchTwo, internalURL, externalURL) VALUES
(1, 1, 'orig', 'Conference Programme', 'Sample Conference Team', '<p>The full programme of both days.</p>',
 'Programme', 'Overview', '/uploads/programme.pdf', ''),
(2, 1, 'orig', 'Digital Health Report', 'Ben Brooks', '<p>Findings on connected care.</p>',
 'Digital Health', 'Report', '', '{{CMS}}/web/abstract/2'),
(3, 1, 'poster', 'Wearables in Care', 'Carla Cruz', '<p>Poster on wearable monitors in home care.</p>',
 'Wearables', 'Poster', '', ''),
(4, 1, 'poster', 'Sleep at Home', 'Eve Ellis', '<p>Poster on sleep trackers.</p>', 'Sleep', 'Poster', '', '');
INSERT INTO abstractsToPages VALUES (1,2),(2,3);
INSERT INTO abstractsToUsers VALUES (2,2),(3,3);
-- The programme's exhibitors, so the PDF's related content lists a page and two people.
INSERT INTO abstractsToUsers VALUES (1,4),(1,5);

-- Categories: to a user (Anna), to a session's attendees (page 2), to everyone.
INSERT INTO notifications VALUES
(1, 1, 'Registration opens at 08:00 in the main foyer.', '{{DAY0}} 18:00:00', 1),
(2, 1, 'Wi-Fi: network SampleConf, password welcome2019.', '{{DAY0}} 19:00:00', 1),
(3, 1, 'Your meeting with Dan Dorsey is confirmed.', '{{DAY0}} 20:00:00', 0),
(4, 1, 'The Opening Keynote starts in Hall A.', '{{DAY0}} 21:00:00', 0),
(5, 2, 'Thank you for attending the 2018 conference.', '2018-05-11 18:00:00', 1);
INSERT INTO notificationsToUsers VALUES (3,1);
INSERT INTO notificationsToSessions VALUES (4,2);

INSERT INTO sponsorGraphics VALUES (1,'/uploads/sponsor1.png','/uploads/sponsor1.png'),
  (2,'/uploads/sponsor2.png','/uploads/sponsor2.png');
INSERT INTO sponsorGraphicsEvent VALUES (1,1),(2,1),(2,2);
INSERT INTO meetingBookings VALUES (1, 1, 4, '{{DAY1}} 14:00:00', '{{DAY1}} 14:30:00', 'confirmed', 'Stand 12',
  'Product demo');

INSERT INTO maps VALUES (1);
INSERT INTO venues VALUES (1, 'Conference Centre', '1 Example Square, London', 51.5033, -0.1196),
  (2, 'Conference Hotel', '2 Sample Street, London', 51.5072, -0.1276);
INSERT INTO mapsToVenues VALUES (1,1),(1,2);
INSERT INTO mapsToPages VALUES (1,2);

INSERT INTO languageSettings VALUES (1, 'Add a Note', 'Add', 'Add to My Agenda', 'Add to Contacts',
  'Add to Saved Documents', 'Back', 'Next', 'Edit', 'Call', 'Cancel', 'Delete', 'Done', 'Email', 'Save', 'Search',
  'Submit', 'Send', 'Print', 'View Map', 'Saved Documents', 'View All Messages', 'View All Contacts', 'View All',
  'View', 'Welcome to the conference - we are loading your data.', 'Select the day', 'Select a session', 'Login',
  'OK', 'Help', 'My Agenda', 'Add to Agenda', 'Remove from Agenda', 'Question', 'Your name', 'Your company',
  'Your question', 'Missing details', 'Please fill in every field.', 'Live Voting', 'Session Feedback',
  'Ask the Speaker', 'Login help', 'Use the email address and password you registered with.', 'Login failed',
  'Please check your details and try again.', 'Thank you', 'Your question has been sent.', 'Save Document',
  'Document saved', 'Document removed', 'Document already saved', 'More options', 'Calendar updated',
  'Select the form', 'Speakers', 'Sponsors', 'Search results for', 'Document notes', 'Programme notes',
  'General notes', 'Send Notes', 'Enter the email address to send your notes to.',
  'No internet connection. Please try again later.', 'Your notes have been sent.', 'Your documents have been sent.',
  'Your question could not be sent.', 'Sending failed', 'You have no notes yet.', 'Could not save',
  'Note not saved', 'The note could not be saved.', 'Note saved', 'Enter your note', 'Send Documents',
  'Enter the email address to send your documents to.', 'Saved Documents',
  'Documents you saved appear here.', 'Search Results', 'All Documents', 'Already submitted',
  'You have already sent a selfie.', 'Selfie error', 'The selfie could not be sent.', 'Select a session',
  'No email account found on this device.', 'Profiles', 'Related Documents', 'Related Content', 'Your email');
CREATE TEMP TABLE lang2 AS SELECT * FROM languageSettings;
UPDATE lang2 SET eventID = 2;
INSERT INTO languageSettings SELECT * FROM lang2;

-- A side-menu "user" item, and a session without content (search shows "No further info available.").
INSERT INTO menuItems (menuItemID, menuID, parentID, itemOrder, menuItemType, itemTitle, userID, pageID) VALUES
(59, 1, 0, 13, 'user', 'Meet the Keynote', 2, 0), (60, 1, 11, 1, 'page', 'Poster Walk', 0, 9);
INSERT INTO pages (pageID, eventID, pageType, pageTitle, pageSubTitle, pageContent, sessionTimeStart,
  sessionTimeFinish) VALUES (9, 1, 'session', 'Poster Walk', 'Foyer', NULL, '{{DAY2}} 13:00:00', '{{DAY2}} 13:30:00');
-- A day-2 session whose title has an apostrophe.
INSERT INTO menuItems (menuItemID, menuID, parentID, itemOrder, menuItemType, itemTitle, pageID) VALUES
(28, 1, 10, 3, 'page', 'Speakers'' Corner', 10);
INSERT INTO pages (pageID, eventID, pageType, pageTitle, pageSubTitle, sessionTimeStart, sessionTimeFinish, showTime,
  showTimeType, showInMyAgenda) VALUES (10, 1, 'session', 'Speakers'' Corner', 'Foyer', '{{DAY2}} 14:00:00',
  '{{DAY2}} 15:00:00', 1, 'all', 1);
-- A button menu (reuseIdentifier '1') listed in the "More" list.
INSERT INTO menuItems (menuItemID, menuID, parentID, itemOrder, menuItemType, itemTitle, reuseIdentifier, pageID) VALUES
(61, 3, 49, 10, 'parent', 'Venue Guide', '1', 0), (62, 3, 61, 1, 'page', 'Welcome Desk', '', 1);
