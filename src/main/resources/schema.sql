CREATE TABLE IF NOT EXISTS bp_ability (
    ability_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    code VARCHAR(255),
    data_status VARCHAR(8),
    status INT,
    source VARCHAR(32),
    create_date DATETIME,
    done_date DATETIME
);

CREATE TABLE IF NOT EXISTS bp_activity (
    activity_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    dtype VARCHAR(31) NOT NULL,
    ability_id BIGINT,
    child_ability_id BIGINT,
    domain_service_id BIGINT,
    name VARCHAR(255),
    code VARCHAR(255),
    data_status VARCHAR(8)
);

CREATE TABLE IF NOT EXISTS bp_template (
    template_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    create_date DATETIME,
    done_date DATETIME,
    template_name VARCHAR(255),
    template_diagram TEXT,
    description VARCHAR(1024),
    content TEXT,
    act_list TEXT
);

CREATE TABLE IF NOT EXISTS bp_extension (
    extension_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    domain_service_id BIGINT
);

CREATE TABLE IF NOT EXISTS bp_extsion_impl (
    extsion_impl_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    extension_id BIGINT,
    type VARCHAR(32),
    enum_code VARCHAR(255),
    text_content TEXT
);
