-- content.sqlite, read by DataBaseHelperContent. images: files fetched from /images/<name> into the data
-- folder; backgroundImages: event slideshow ("/uploads/" is stripped); bottomImages: banner per code
-- (-96 right menu, -98 left menu) and event.
CREATE TABLE images (imageName TEXT);
CREATE TABLE backgroundImages (eventID INTEGER, imageURL TEXT, imageOrder INTEGER);
CREATE TABLE bottomImages (code INTEGER, eventID INTEGER, imageName TEXT);
INSERT INTO images VALUES ('bg1.png'),('bg2.png'),('banner_left.png'),('banner_right.png'),('event1.png'),
  ('event2.png');
INSERT INTO backgroundImages VALUES (1,'/uploads/bg1.png',1),(1,'/uploads/bg2.png',2),(2,'/uploads/bg2.png',1);
INSERT INTO bottomImages VALUES (-98,1,'banner_left.png'),(-96,1,'banner_right.png'),(-98,2,'banner_left.png'),
  (-96,2,'banner_right.png');
