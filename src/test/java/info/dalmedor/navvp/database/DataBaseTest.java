/*
 * Exercises DataBase after createDatabase copies the bundled asset. One test checks how FAVOURITE
 * and RECENT handle order, duplicates and deletes. The other reopens the database to show that a
 * second createDatabase keeps rows saved after the first.
 */
package info.dalmedor.navvp.database;

import android.content.Context;

import info.dalmedor.navvp.WordModel.WordModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Jobs 3 and 4: the word store in the database that createDatabase copies from the asset. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Not final, because the second test replaces it with a new instance.
     */
    private DataBase dataBase = new DataBase(context);

    @After
    public void closeDataBase() {
        dataBase.closeDataBase();
    }

    private static WordModel word(String word, String meaning) {
        WordModel wordModel = new WordModel();
        wordModel.setWord(word);
        wordModel.setMeaning(meaning);
        return wordModel;
    }

    private static List<String> wordsAndMeanings(List<WordModel> words) {
        List<String> texts = new ArrayList<>();
        for (WordModel word : words) {
            texts.add(word.getWord() + "=" + word.getMeaning());
        }
        return texts;
    }

    @Test
    public void favouritesAndRecentsAreListedInOrderKeepTheirFirstRowAndAreDeleted() {
        // Adding "pear" a second time changes neither its meaning nor its place, so the first row
        // is kept.
        dataBase.createDatabase();
        dataBase.addFavourite(word("pear", "a fruit"));
        dataBase.addFavourite(word("axe", "a tool"));
        dataBase.addFavourite(word("pear", "another meaning"));
        assertEquals(Arrays.asList("pear=a fruit", "axe=a tool"), wordsAndMeanings(dataBase.getAllFavouriteWord()));
        assertEquals(1, dataBase.checkerInDb("pear"));
        // deleteFromFavourite returns the number of rows removed: 1 the first time and 0 once pear
        // is gone.
        assertEquals(1, dataBase.deleteFromFavourite("pear"));
        assertEquals(0, dataBase.deleteFromFavourite("pear"));
        assertEquals(0, dataBase.checkerInDb("pear"));
        assertEquals(Arrays.asList("axe=a tool"), wordsAndMeanings(dataBase.getAllFavouriteWord()));

        dataBase.addRecent(word("sun", "a star"));
        dataBase.addRecent(word("moon", "a satellite"));
        // Recents keep their first row the same way, and deleteAllRecent empties the list.
        dataBase.addRecent(word("sun", "another meaning"));
        assertEquals(Arrays.asList("sun=a star", "moon=a satellite"), wordsAndMeanings(dataBase.getAllRecentWord()));
        dataBase.deleteAllRecent();
        assertEquals(0, dataBase.getAllRecentWord().size());
    }

    @Test
    public void createDatabaseCopiesTheBundledFileOnceAndKeepsItsFavourites() {
        // The database file does not exist yet before createDatabase runs.
        assertFalse(context.getDatabasePath("translation").exists());
        dataBase.createDatabase();
        // checker and toclean read rows that come from the bundled file.
        assertEquals("one", dataBase.checker("first"));
        assertEquals("two", dataBase.toclean("second"));
        dataBase.addFavourite(word("kept", "saved before the second start"));
        dataBase.closeDataBase();

        // A second createDatabase keeps the favourite saved before and the bundled rows, so the
        // existing file is not overwritten.
        dataBase = new DataBase(context);
        dataBase.createDatabase();
        assertEquals(1, dataBase.checkerInDb("kept"));
        assertEquals("one", dataBase.checker("first"));
        // openDatabase works on the existing file, and closeDataBase runs afterwards in the @After
        // method.
        dataBase.openDatabase();
    }
}
