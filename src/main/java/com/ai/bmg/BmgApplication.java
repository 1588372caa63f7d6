package com.ai.bmg;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the back end and its repositories under com.ai.bmg.
 */
@SpringBootApplication
public class BmgApplication {

    public static void main(String[] args) {
        SpringApplication.run(BmgApplication.class, args);
    }
}
