-- Builds the bundled catalogue asset (sample data). Rebuild:
--   rm -f src/main/assets/en_obronex.koolcode.db_1
--   sqlite3 src/main/assets/en_obronex.koolcode.db_1 < src/main/sql/koolcode.sql
-- and change src/main/assets/version.txt so that installed apps copy it again.
PRAGMA user_version = 16;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE controllers (_id INTEGER PRIMARY KEY, type TEXT, image TEXT, trademark TEXT,
    controller_family TEXT, controller_type TEXT, info_title TEXT, info_text TEXT);
CREATE TABLE howto (_id INTEGER PRIMARY KEY, title TEXT, text TEXT, display_order INTEGER,
    controller_id INTEGER);
CREATE TABLE applications (_id INTEGER PRIMARY KEY, title TEXT, code TEXT, displayOrder INTEGER,
    controller_id INTEGER);
CREATE TABLE functions (_id INTEGER PRIMARY KEY, title TEXT, code TEXT, description TEXT, max TEXT,
    min TEXT, factory_setting TEXT, unit TEXT, unit_conv TEXT, scale TEXT, application_id INTEGER);
CREATE TABLE status_categories (_id INTEGER PRIMARY KEY, title TEXT, controller_id INTEGER);
CREATE TABLE statuses (_id INTEGER PRIMARY KEY, title TEXT, code TEXT, description TEXT,
    statusCategory_id INTEGER);

INSERT INTO controllers VALUES
 (1, 'AK-CC 550', 'picakcc550', 'Obronex', 'AK-CC', 'Case controller', 'Case and room controller',
  'Controls the temperature of one refrigerated display case.'),
 (2, 'AK-PC 530', 'akpc530', 'Obronex', 'AK-PC', 'Pack controller', 'Compressor pack controller',
  'Controls the suction pressure of a compressor pack.'),
 (3, 'EKC 202', 'ekc202', 'Obronex', 'EKC', 'Temperature controller', '', ''),
 (4, 'generic', '', 'Obronex', 'Other', 'Generic', 'Generic codes', 'Codes shared by all controllers.');

INSERT INTO howto VALUES
 (1, 'Change a setting', 'Press the upper button for two seconds, pick the code, press again.', 2, 1),
 (2, 'Read the temperature', 'The display shows the air temperature.', 1, 1),
 (3, 'Reset an alarm', 'Press the lower button for three seconds.', 3, 1),
 (4, 'Start a defrost', 'Press the lower button for five seconds.', 1, 3);

INSERT INTO status_categories VALUES
 (10, 'Operating status', 1),
 (11, 'Alarms', 1),
 (12, 'Alarms', 3);

INSERT INTO statuses VALUES
 (100, 'Refrigeration stopped', 'S10', 'The main switch stopped refrigeration.', 10),
 (101, 'High temperature alarm', 'A1', 'The air temperature is above the high alarm limit.', 11),
 (102, 'Low temperature alarm', 'A2', 'The air temperature is below the low alarm limit.', 11),
 (103, 'Door open', 'A4', 'The door has been open too long.', 11),
 (104, 'High temperature alarm', 'A1', 'The air temperature is too high.', 12);

INSERT INTO applications VALUES
 (20, 'Thermostat', 'r', 2, 1),
 (21, 'Alarm settings', 'A', 1, 1),
 (22, 'Thermostat', 'r', 1, 3);

INSERT INTO functions VALUES
 (200, 'Differential', 'r01', 'Temperature difference between cut-in and cut-out.', '20', '0.1', '2', '', '', '', 20),
 (201, 'Set point', 'r00', 'The temperature the controller keeps.', '50', '-50', '2', 'K', 'x 1.8 for F', '0.1', 20),
 (202, 'Set point limit', 'R02', 'Highest set point allowed.', '50', '-49', '50', '', '', '', 20),
 (203, 'Alarm delay', 'A03', 'Minutes before a temperature alarm is raised.', '240', '0', '30', '', '', '', 21),
 (204, 'High alarm limit', 'A13', 'Temperature above which the high alarm is raised.', '50', '-50', '8', '', '', '', 21),
 (205, 'Differential', 'r01', 'Temperature difference between cut-in and cut-out.', '20', '0.1', '2', '', '', '', 22);
