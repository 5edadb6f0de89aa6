-- Source of src/main/assets/QuizMaster.db, the database that DatabaseManager copies on first open.
-- Rebuild: rm -f src/main/assets/QuizMaster.db && sqlite3 src/main/assets/QuizMaster.db < src/main/db/QuizMaster.sql
-- App ids: 1 = 80s quiz, 2 = 90s quiz, 3 = 00s quiz (this build).
CREATE TABLE tblSuggestions (inSuggestionId INTEGER PRIMARY KEY, stSuggestionText TEXT);
CREATE TABLE tblSongs (inSongId INTEGER PRIMARY KEY, inAppId INTEGER, inSetId INTEGER, stTitle TEXT, stArtist TEXT,
	stVideoLink TEXT, stGooglePlayPurchaseLink TEXT, stAmazonPurchaseLink TEXT, flgIsUnlocked INTEGER DEFAULT 0);
CREATE TABLE tblClues (inClueId INTEGER PRIMARY KEY, inSongId INTEGER, stClue TEXT, inWeightage INTEGER);
CREATE TABLE tblAnswers (inAnswerId INTEGER PRIMARY KEY, inSongId INTEGER, inClueId INTEGER, stAnswer TEXT,
	inClueWeightage INTEGER, flgIsRight INTEGER, dtAnswerDate TEXT, flgIsPlayed INTEGER);
CREATE TABLE tblSnarkyComments (inSnarkyCommentId INTEGER PRIMARY KEY, inAppId INTEGER, inCommentType INTEGER,
	inClueWeightage INTEGER, stComment TEXT);
CREATE TABLE tblSets (inSetId INTEGER PRIMARY KEY, inAppId INTEGER, inSongs INTEGER, dcPrice REAL, stGoogleProductId TEXT);
CREATE TABLE tblPurchases (inPurchaseId INTEGER PRIMARY KEY, inSetId INTEGER, stPurchaseToken TEXT, dtPurchaseDate TEXT);

INSERT INTO tblSongs (inSongId, inAppId, stTitle, stArtist, flgIsUnlocked) VALUES
	(1, 1, 'Take On Me', 'a-ha', 1),
	(2, 2, 'Wonderwall', 'Oasis', 1),
	(3, 3, 'Crazy in Love', 'Beyonce', 1),
	(4, 3, 'Hey Ya!', 'OutKast', 1),
	(5, 3, 'Mr. Brightside', 'The Killers', 1),
	(6, 3, 'Umbrella', 'Rihanna', 1),
	(7, 3, 'Seven Nation Army', 'The White Stripes', 1),
	(8, 3, 'Toxic', 'Britney Spears', 0),
	(9, 3, 'In Da Club', '50 Cent', 0),
	(10, 3, 'Yeah!', 'Usher', 0),
	(11, 3, 'Since U Been Gone', 'Kelly Clarkson', 0),
	(12, 3, 'Hips Don''t Lie', 'Shakira', 0),
	(13, 3, 'Crazy', 'Gnarls Barkley', 0),
	(14, 3, 'Rehab', 'Amy Winehouse', 0),
	(15, 3, 'SexyBack', 'Justin Timberlake', 0),
	(16, 3, 'Clocks', 'Coldplay', 0),
	(17, 3, 'Complicated', 'Avril Lavigne', 0),
	(18, 3, 'Hollaback Girl', 'Gwen Stefani', 0),
	(19, 3, 'Gold Digger', 'Kanye West', 0),
	(20, 3, 'Boulevard of Broken Dreams', 'Green Day', 0),
	(21, 3, 'Irreplaceable', 'Beyonce', 0),
	(22, 3, 'Bad Day', 'Daniel Powter', 0),
	(23, 3, 'Poker Face', 'Lady Gaga', 0),
	(24, 3, 'I Gotta Feeling', 'The Black Eyed Peas', 0),
	(25, 3, 'Viva la Vida', 'Coldplay', 0),
	(26, 3, 'Single Ladies (Put a Ring on It)', 'Beyonce', 0),
	(27, 3, 'Lose Yourself', 'Eminem', 0);
UPDATE tblSongs SET
	stVideoLink = 'https://www.youtube.com/results?search_query=' || replace(stTitle || ' ' || stArtist, ' ', '+'),
	stGooglePlayPurchaseLink = 'https://play.google.com/store/search?c=music&q=' || replace(stTitle || ' ' || stArtist, ' ', '+'),
	stAmazonPurchaseLink = 'https://www.amazon.com/s?i=digital-music&k=' || replace(stTitle || ' ' || stArtist, ' ', '+');

INSERT INTO tblSuggestions (stSuggestionText) SELECT stTitle FROM tblSongs ORDER BY inSongId;

-- Weightage 2 is the first, harder clue; weightage 1 the easier one after it.
INSERT INTO tblClues (inSongId, inWeightage, stClue) VALUES
	(1, 2, 'A 1985 hit with a pencil-sketch video'), (1, 1, 'Norwegian trio a-ha'),
	(2, 2, 'A 1995 Britpop anthem'), (2, 1, 'Oasis: "maybe you''re gonna be the one that saves me"'),
	(3, 2, 'A 2003 debut solo single built on a horn hook'), (3, 1, 'Beyonce and Jay-Z: "uh oh, uh oh"'),
	(4, 2, 'A 2003 hit that told us to shake it like a Polaroid picture'), (4, 1, 'OutKast''s André 3000'),
	(5, 2, 'A jealous 2004 indie anthem from Las Vegas'), (5, 1, 'The Killers: "coming out of my cage"'),
	(6, 2, 'A 2007 hit with a rain-themed chorus'), (6, 1, 'Rihanna: "ella, ella, eh, eh"'),
	(7, 2, 'A 2003 riff now sung in every football stadium'), (7, 1, 'The White Stripes'),
	(8, 2, 'A 2004 hit with a flight attendant video'), (8, 1, 'Britney Spears: "with a taste of your lips"'),
	(9, 2, 'A 2003 party anthem produced by Dr. Dre'), (9, 1, '50 Cent: "go shorty, it''s your birthday"'),
	(10, 2, 'A 2004 crunk hit with Lil Jon and Ludacris'), (10, 1, 'Usher'),
	(11, 2, 'A 2004 break-up anthem by the first American Idol'), (11, 1, 'Kelly Clarkson'),
	(12, 2, 'A 2006 Latin hit with Wyclef Jean'), (12, 1, 'Shakira'),
	(13, 2, 'A 2006 soul hit first topping the UK chart on downloads alone'), (13, 1, 'Gnarls Barkley: "does that make me crazy?"'),
	(14, 2, 'A 2006 retro-soul single that said "no, no, no"'), (14, 1, 'Amy Winehouse'),
	(15, 2, 'A 2006 hit that said it was bringing something back'), (15, 1, 'Justin Timberlake'),
	(16, 2, 'A 2002 piano riff from A Rush of Blood to the Head'), (16, 1, 'Coldplay'),
	(17, 2, 'A 2002 debut single from a Canadian skater girl'), (17, 1, 'Avril Lavigne'),
	(18, 2, 'A 2005 hit that spelled out B-A-N-A-N-A-S'), (18, 1, 'Gwen Stefani'),
	(19, 2, 'A 2005 hit sampling Ray Charles'), (19, 1, 'Kanye West featuring Jamie Foxx'),
	(20, 2, 'A 2004 ballad about walking alone'), (20, 1, 'Green Day, from American Idiot'),
	(21, 2, 'A 2006 break-up hit: "to the left, to the left"'), (21, 1, 'Beyonce'),
	(22, 2, 'A 2005 piano hit for when nothing goes right'), (22, 1, 'Daniel Powter'),
	(23, 2, 'A 2008 hit about bluffing with love'), (23, 1, 'Lady Gaga'),
	(24, 2, 'A 2009 hit sure that tonight''s gonna be a good night'), (24, 1, 'The Black Eyed Peas'),
	(25, 2, 'A 2008 hit about a king who used to rule the world'), (25, 1, 'Coldplay'),
	(26, 2, 'A 2008 hit with a famous black-and-white dance video'), (26, 1, 'Beyonce'),
	(27, 2, 'A 2002 Oscar winner from 8 Mile'), (27, 1, 'Eminem');

-- Comment type 1 follows a right answer, type 2 a wrong one.
INSERT INTO tblSnarkyComments (inAppId, inCommentType, inClueWeightage, stComment) VALUES
	(3, 1, 2, 'First clue? You clearly owned an iPod.'),
	(3, 1, 2, 'Straight from the MTV vault. Nice.'),
	(3, 1, 1, 'Got there in the end.'),
	(3, 1, 1, 'Second time lucky.'),
	(3, 2, 2, 'Not quite. Here is another clue.'),
	(3, 2, 2, 'Were you listening to the radio at all?'),
	(3, 2, 1, 'Even the ringtone gave it away.'),
	(3, 2, 1, 'Time to dig out those old mixtapes.'),
	(1, 1, 2, 'Totally tubular.');

INSERT INTO tblSets (inAppId, inSongs, dcPrice, stGoogleProductId) VALUES (3, 20, 0.99, 'unlock_20_songs');
