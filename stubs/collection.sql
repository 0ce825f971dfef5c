-- Stand-in for a collection file that the desktop collection program makes: the tables and
-- columns that MyCoins reads, with a few sample coins. Make the file with
--   sqlite3 coins.db < stubs/collection.sql
CREATE TABLE photos (id INTEGER PRIMARY KEY, image BLOB);
CREATE TABLE coins (id INTEGER PRIMARY KEY, title TEXT, year INTEGER, obverseimg INTEGER,
    reverseimg INTEGER, unit TEXT, country TEXT, period TEXT, mint TEXT, mintmark TEXT,
    series TEXT, material TEXT, weight NUMERIC, barcode TEXT, value NUMERIC, diameter NUMERIC,
    ruler TEXT, region TEXT, note TEXT, features TEXT, image INTEGER);

-- Two small PNG pictures: the obverse and the reverse of the 2 Euro coin.
INSERT INTO photos (id, image) VALUES (1, X'89504E470D0A1A0A0000000D494844520000001000000010080200000090916836000000164944415478DA63B8B2DE9C24C430AA6154C3F0D5000097BBBA1076B52D200000000049454E44AE426082');
INSERT INTO photos (id, image) VALUES (2, X'89504E470D0A1A0A0000000D494844520000001000000010080200000090916836000000164944415478DA63E8E99946126218D530AA61F86A00008F9EAE10465410D30000000049454E44AE426082');

INSERT INTO coins (id, title, year, obverseimg, reverseimg, unit, country, period, mint, mintmark,
    series, material, weight, barcode, value, diameter, ruler, region, note, features, image)
VALUES
    (1, '2 Euro Brandenburg Gate', 2002, 1, 2, 'Euro', 'Germany', 'Euro', 'Berlin', 'A',
     'Euro coins', 'Bimetal', 8.5, '4006381333931', 2, 25.75, NULL, 'Europe', NULL, 'Edge lettering', 1),
    (2, 'Denarius of Augustus', -20, NULL, NULL, 'Denarius', 'Rome', 'Empire', 'Lugdunum', NULL,
     'Roman silver', 'Silver', 3.8, NULL, 1, 19, 'Augustus', 'Gaul', 'Bought in Lyon', NULL, NULL),
    (3, '50 Cent Austria', 2005, NULL, NULL, 'Cent', 'Austria', 'Euro', 'Vienna', NULL,
     'Euro coins', 'Nordic gold', 7.8, NULL, 50, 24.25, NULL, 'Europe', NULL, NULL, NULL),
    (4, 'Halfpenny', 1967, NULL, NULL, 'Penny', 'Great Britain', 'Decimal', 'London', NULL,
     '', 'Bronze', 5.67, NULL, 0.5, 25.5, 'Elizabeth II', 'Europe', NULL, NULL, NULL);
