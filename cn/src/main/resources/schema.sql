CREATE TABLE IF NOT EXISTS buy_info (
	device_id VARCHAR(64) NOT NULL,
	ptid VARCHAR(16) NOT NULL,
	port_name VARCHAR(128),
	battery_buy_date DATE,
	battery_lifetime INT
);
CREATE TABLE IF NOT EXISTS ssh_info (
	ip VARCHAR(64) NOT NULL,
	ssh_user VARCHAR(64),
	password VARCHAR(128),
	ssh_mode BOOLEAN DEFAULT FALSE
);
CREATE TABLE IF NOT EXISTS event_log (
	id IDENTITY PRIMARY KEY,
	event_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
	port_name VARCHAR(128),
	event_id VARCHAR(16),
	ptid VARCHAR(16),
	device_id VARCHAR(64),
	message VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS data_record (
	id IDENTITY PRIMARY KEY,
	record_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
	port_name VARCHAR(128),
	device_id VARCHAR(64),
	work_mode VARCHAR(32),
	input_voltage VARCHAR(16),
	output_voltage VARCHAR(16),
	output_load VARCHAR(16),
	battery_voltage VARCHAR(16),
	battery_capacity VARCHAR(16),
	temperature VARCHAR(16)
);
