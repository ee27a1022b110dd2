CREATE TABLE Detail_luyennoi (id INTEGER PRIMARY KEY, idHeader INTEGER, idHeaderDetail INTEGER, cau TEXT, nghia TEXT, pronunciation TEXT, phatam TEXT);
INSERT INTO Detail_luyennoi VALUES
(1, 6, 1, 'Hello, how are you?', 'Xin chào, bạn khỏe không?', '/həˈləʊ haʊ ɑː juː/', 'ln_hello'),
(2, 6, 1, 'Nice to meet you.', 'Rất vui được gặp bạn.', '/naɪs tə miːt juː/', 'ln_nice'),
(3, 6, 1, 'Good morning.', 'Chào buổi sáng.', '/ɡʊd ˈmɔːnɪŋ/', 'ln_morning'),
(4, 6, 2, 'My name is Lan.', 'Tên tôi là Lan.', '/maɪ neɪm ɪz læn/', 'ln_name'),
(5, 6, 2, 'I am a student.', 'Tôi là học sinh.', '/aɪ æm ə ˈstjuːdənt/', 'ln_student'),
(6, 7, 1, 'How much is this?', 'Cái này giá bao nhiêu?', '/haʊ mʌtʃ ɪz ðɪs/', 'ln_price'),
(7, 7, 1, 'Can I pay by card?', 'Tôi có thể trả bằng thẻ không?', '/kæn aɪ peɪ baɪ kɑːd/', 'ln_card');
