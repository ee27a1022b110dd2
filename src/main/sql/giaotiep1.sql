CREATE TABLE GiaoTiep (id INTEGER PRIMARY KEY, title TEXT, title_vn TEXT, content TEXT, youtobe TEXT);
INSERT INTO GiaoTiep VALUES
(1, 'Greetings', 'Chào hỏi', 'A: Hello, I am Nam.
B: Hi Nam, I am Lan. Nice to meet you.', 'vidGreet001'),
(2, 'At the market', 'Ở chợ', 'A: How much are these apples?
B: Two dollars a kilo.', 'vidMarket02'),
(3, 'Asking the way', 'Hỏi đường', 'A: Excuse me, where is the station?
B: Go straight and turn left.', 'vidWay00003');
