CREATE TABLE IF NOT EXISTS settings (name VARCHAR(255) PRIMARY KEY, val VARCHAR(4000), category VARCHAR(255), active BOOLEAN);
CREATE TABLE IF NOT EXISTS categories (code VARCHAR(255) PRIMARY KEY, name VARCHAR(255));
CREATE TABLE IF NOT EXISTS exchange_log (base INT NOT NULL, id VARCHAR(255) NOT NULL, participant VARCHAR(255), request_type VARCHAR(255), auth_id VARCHAR(255), request_time TIMESTAMP, response_time TIMESTAMP, result_code VARCHAR(255), request_body CLOB, response_body CLOB, PRIMARY KEY (base, id));
