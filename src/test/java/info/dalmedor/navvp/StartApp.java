/*
 * Runs MainActivity under Robolectric with native graphics, so the window draws real pixels. It
 * seeds favourites from system properties and opens the headers that are named. It then prints the
 * title and the text of each laid-out row, and saves the decor view as a PNG file. Favourites go
 * through a separate DataBase that is closed before launch, so the activity reads what was saved.
 */
package info.dalmedor.navvp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.dalmedor.navvp.WordModel.WordModel;
import info.dalmedor.navvp.database.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs MainActivity as the host does, prints the text of each row on
 * the screen and writes target/screen.png. -Dfavourites="Apple:a fruit,banana:yellow" saves
 * favourites first and -Dopen=a,b taps those headers. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        DataBase dataBase = new DataBase(RuntimeEnvironment.getApplication());
        dataBase.createDatabase();
        // Each "word:meaning" entry is split at its first colon, so a meaning may itself contain
        // colons. An entry with no colon, including the empty default, is skipped.
        for (String favourite : System.getProperty("favourites", "").split(",")) {
            if (favourite.contains(":")) {
                WordModel word = new WordModel();
                word.setWord(favourite.substring(0, favourite.indexOf(':')));
                word.setMeaning(favourite.substring(favourite.indexOf(':') + 1));
                dataBase.addFavourite(word);
            }
        }
        dataBase.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is treated as a ViewGroup, so only its laid-out children are seen, not every
        // adapter position.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A header matches when its row text, lower-cased, equals the name. Because getChildCount
        // is read again on each pass, rows inserted by a tap are walked in the same loop.
        for (String header : System.getProperty("open", "").split(",")) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (header.equals(text(list.getChildAt(i)).toLowerCase())) {
                    list.getChildAt(i).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        System.out.println("title: " + activity.getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("row " + i + ": " + text(list.getChildAt(i)));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour for the
        // lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or
        // FileOutputStream throws.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    /** The text that a row shows, as displayed (capitals included), its parts joined by " | ". */
    private static String text(View view) {
        // Only shown TextViews count. When a transformation method is set, such as all caps, the
        // text is returned in its transformed form.
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            return textView.getTransformationMethod() == null ? textView.getText().toString()
                    : textView.getTransformationMethod().getTransformation(textView.getText(), textView).toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String part = text(((ViewGroup) view).getChildAt(i));
            // " | " goes only between non-empty parts, so parts "a", "" and "b" join as "a | b".
            text.append(text.length() > 0 && !part.isEmpty() ? " | " : "").append(part);
        }
        return text.toString();
    }
}
