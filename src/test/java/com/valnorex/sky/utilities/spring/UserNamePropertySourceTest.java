/*
 * Checks that UserNamePropertySource, registered first in a StandardEnvironment, resolves
 * ${sky.user.name} and is registered under the name skyProperties, overriding user.name for the
 * check and restoring it afterwards.
 */
package com.valnorex.sky.utilities.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.core.env.StandardEnvironment;

class UserNamePropertySourceTest {

    @Test
    void resolvesSkyUserNameInASpringEnvironment() {
        String userName = System.getProperty("user.name");
        System.setProperty("user.name", "Mixed.Case");
        try {
            StandardEnvironment environment = new StandardEnvironment();
            environment.getPropertySources().addFirst(new UserNamePropertySource());
            // A set SKY_USER_NAME takes precedence; otherwise the test expects user.name
            // lowercased, so Mixed.Case becomes mixed.case.
            String expected = System.getenv("SKY_USER_NAME") != null ? System.getenv("SKY_USER_NAME") : "mixed.case";
            assertEquals(expected, environment.resolvePlaceholders("${sky.user.name}"));
            assertEquals("skyProperties", environment.getPropertySources().get("skyProperties").getName());
        } finally {
            System.setProperty("user.name", userName);
        }
    }
}
