package host;

import android.view.View;
import android.widget.RatingBar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the backend stand-in, launches the app from its launcher activity
 * and follows the steps in the file named by -Dsteps (one a line), writing after each step a
 * screenshot, the toasts shown since the step before ("# toast: TEXT") and the texts on screen to
 * target/start/. Steps:
 * tap ID | tap "TEXT" | long ID | long "TEXT" (the screen's lists are scrolled to a view below the
 * fold) | type ID TEXT | row ID N (scrolled into view first) | bar ID N (taps bar N of the chart)
 * | rate ID N | back | wait | rotate (the top screen is rebuilt from its saved state)
 * | push TITLE | MESSAGE (a push message arrives) | notification (taps the last notification)
 * | otp PHONE (types the code the stand-in sent to PHONE on the code screen and confirms).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        List<String> steps = new ArrayList<>();
        String file = System.getProperty("steps");
        if (file != null && !file.isEmpty()) {
            steps.addAll(Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8));
        }
        File out = new File("target/start");
        out.mkdirs();
        // A shorter run leaves no shots of an earlier one behind.
        for (File old : out.listFiles()) {
            old.delete();
        }
        AppHost host = new AppHost().launch();
        try {
            record(host, out, 0, "start");
            int n = 1;
            for (String step : steps) {
                step = step.trim();
                if (step.isEmpty() || step.startsWith("#")) {
                    continue;
                }
                perform(host, step);
                record(host, out, n++, step);
                if (host.closed()) {
                    break;
                }
            }
        } finally {
            host.stop();
        }
    }

    private static void perform(AppHost host, String step) {
        String[] parts = step.split("\\s+", 3);
        String verb = parts[0];
        String arg = parts.length > 1 ? step.substring(verb.length()).trim() : "";
        switch (verb) {
            case "tap":
            case "long":
                View v = arg.startsWith("\"") ? host.reachText(arg.substring(1, arg.length() - 1)) : host.reach(arg);
                if (verb.equals("tap")) {
                    host.tap(v);
                } else {
                    host.longPress(v);
                }
                break;
            case "type":
                host.type(parts[1], parts.length > 2 ? parts[2] : "");
                break;
            case "row":
                host.row(parts[1], Integer.parseInt(parts[2]));
                break;
            case "bar":
                host.bar(parts[1], Integer.parseInt(parts[2]));
                break;
            case "rate":
                ((RatingBar) host.view(parts[1])).setRating(Float.parseFloat(parts[2]));
                host.settle();
                break;
            case "back":
                host.back();
                break;
            case "wait":
                host.settle();
                break;
            case "rotate":
                host.rotate();
                break;
            case "push":
                int bar = arg.indexOf('|');
                host.push(bar < 0 ? arg : arg.substring(0, bar).trim(), bar < 0 ? "" : arg.substring(bar + 1).trim());
                break;
            case "notification":
                host.openNotification();
                break;
            case "otp":
                host.enterPhoneCode(arg);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private static void record(AppHost host, File dir, int n, String step) throws Exception {
        String name = String.format("%02d", n);
        StringBuilder toasts = new StringBuilder();
        for (String toast : host.toasts()) {
            toasts.append("# toast: ").append(toast).append("\n");
        }
        if (host.closed()) {
            Files.write(new File(dir, name + ".txt").toPath(), ("# " + step + "\n# the app has closed\n" + toasts).getBytes(StandardCharsets.UTF_8));
            System.out.println("[start] " + name + " " + step + " -> the app has closed");
            return;
        }
        host.screenshot(new File(dir, name + ".png").getPath());
        String texts = "# " + step + "\n# " + host.activity().getClass().getSimpleName() + "\n" + toasts
                + String.join("\n", host.texts()) + "\n";
        Files.write(new File(dir, name + ".txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        System.out.println("[start] " + name + " " + step + " -> " + host.activity().getClass().getSimpleName());
    }
}
