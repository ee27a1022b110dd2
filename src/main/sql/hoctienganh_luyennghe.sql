CREATE TABLE detailLuyenNghe (id INTEGER PRIMARY KEY, idHeader INTEGER, idHeaderDetail INTEGER, dohoanthanh INTEGER, amthanh TEXT, cau1 TEXT, cau2 TEXT, cau3 TEXT, cau4 TEXT, dapan1 INTEGER, dapan2 INTEGER, dapan3 INTEGER, dapan4 INTEGER, subAmThanh TEXT);
INSERT INTO detailLuyenNghe VALUES
(1, 10, 1, 0, 'ln1',
'Where does Tom live?

A. In London
B. In Paris
C. In Hanoi
D. In Tokyo',
'What is his job?

A. Teacher
B. Doctor
C. Driver
D. Cook',
'How does he go to work?

A. By bus
B. By car
C. On foot
D. By bike',
'When does he start work?

A. At seven
B. At eight
C. At nine
D. At ten',
1, 2, 4, 3,
'Tom lives in London. He is a doctor. He goes to work by bike and starts work at nine.'),
(2, 10, 2, 80, 'ln2',
'What does Anna buy?

A. Apples
B. Bread
C. Milk
D. Eggs',
'How much does she pay?

A. One dollar
B. Two dollars
C. Three dollars
D. Four dollars',
'Who is with her?

A. Her mother
B. Her friend
C. Her brother
D. Nobody',
'', 3, 2, 1, 0,
'Anna buys milk. She pays two dollars. Her mother is with her.'),
(3, 11, 1, 40, 'ln3',
'What is the weather like?

A. Sunny
B. Rainy
C. Snowy
D. Windy',
'What does Mai wear?

A. A coat
B. A hat
C. A raincoat
D. A dress',
'Where does she go?

A. To school
B. To the park
C. To the market
D. Home',
' ', 2, 3, 1, 0,
'It is rainy. Mai wears a raincoat and goes to school.');
