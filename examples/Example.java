/*
 * Parses a command-line location, appends a path, and prints both pointers and a suffix check. It
 * exits with status 1 on an IllegalArgumentException. It then resolves sky.user.name through a
 * Spring environment.
 */
import com.valnorex.sky.utilities.spring.UserNamePropertySource;
import com.valnorex.sky.utilities.url.CloudDataPointer;
import com.valnorex.sky.utilities.url.CloudDataPointerFactory;

import org.springframework.core.env.StandardEnvironment;

/**
 * Usage: Example LOCATION PATH, for instance s3://my-bucket/reports/ 2026/summary.csv
 */
public class Example {
    public static void main(String[] args) {
        try {
            CloudDataPointer pointer = CloudDataPointerFactory.parse(args[0]);
            CloudDataPointer appended = pointer.append(args[1]);
            // Keeps the text after the last slash; with no slash, lastIndexOf gives -1, so the
            // whole argument is kept, e.g. 2026/summary.csv gives summary.csv.
            String lastSegment = args[1].substring(args[1].lastIndexOf('/') + 1);
            System.out.println("pointer:  " + pointer);
            System.out.println("appended: " + appended);
            System.out.println("endsWith(" + lastSegment + "): " + appended.endsWith(lastSegment));
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }

        StandardEnvironment environment = new StandardEnvironment();
        // addFirst puts this source ahead of system properties and environment variables, so its
        // value for the key is found first.
        environment.getPropertySources().addFirst(new UserNamePropertySource());
        System.out.println("sky.user.name: " + environment.resolvePlaceholders("${sky.user.name}"));
    }
}
