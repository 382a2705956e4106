/*
 * Provides one Spring property, sky.user.name, under the source name skyProperties. The value is
 * the SKY_USER_NAME environment variable, else the lowercased JVM user.name.
 */
package com.valnorex.sky.utilities.spring;

import java.util.Collections;

import org.springframework.core.env.MapPropertySource;

public class UserNamePropertySource extends MapPropertySource {
	public UserNamePropertySource() {
		super("skyProperties", Collections.singletonMap("sky.user.name", skyUserName()));
	}
	
	private static String skyUserName(){
		String skyUserName = null;
		 // environment variable if defined
        if (System.getenv("SKY_USER_NAME") != null) {
            skyUserName = System.getenv("SKY_USER_NAME");
        }
        else{
        	// Only this fallback is lowercased; an environment value is used exactly as given.
        	skyUserName = System.getProperty("user.name").toLowerCase();
        }
        
        return skyUserName;
	}

}
