/*
 * Feeds Start.serve a reader of JSON event lines and checks that it prints one "path json" line
 * for each SDK answer, including those from start-up.
 */
package cn.norrovia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.SdkTestSupport;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

public class StartTest extends SdkTestSupport {

    @Test
    public void eachEventLinePrintsTheSdkAnswers() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // There are two events with a blank line between them, and only four lines come out, so
        // the blank line yields no answer.
        String input = "{\"event\":\"eventOnUserLogin\",\"data\":{\"userData\":\"u1\",\"fromGame\":true}}\n\n"
                + "{\"event\":\"eventOpenXiaomiPay\",\"data\":{\"payId\":\"1\",\"userData\":\"p1\"}}\n";
        // Autoflush with UTF-8 output matches the UTF-8 decoding of the bytes below.
        Start.serve(new BufferedReader(new StringReader(input)), new PrintStream(out, true, "UTF-8"));
        String[] lines = out.toString(StandardCharsets.UTF_8.name()).split("\n");
        // the splash ad's show and close at start, then one answer a line
        assertEquals(4, lines.length);
        assertTrue(lines[0], lines[0].startsWith("/c/showAdvResult {\"code\":1"));
        assertTrue(lines[2], lines[2].startsWith("/c/userLoginResult {"));
        // The pay answers code 0 because no payment completed.
        assertTrue(lines[3], lines[3].startsWith("/c/payResult {\"code\":0"));
    }
}
