package standin.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * The start command's player (./run STEPS), not a test: the normal test run leaves it out (its name matches no
 * test pattern). Starts the backend stand-in, then plays the steps file given as -Dsteps (none: start and show).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunSteps {
    @Test
    public void play() throws Exception {
        String file = System.getProperty("steps", "");
        List<String> steps = file.isEmpty() ? Arrays.asList("start", "wait", "show")
                : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        Driver d = new Driver();
        for (String line : steps) {
            if (!line.isBlank() && !line.trim().startsWith("#")) {
                System.out.println("> " + line.trim());
                d.step(line);
            }
        }
    }
}
