/*
 * These tests call the provider through a ContentResolver using the manifest's authority. Each
 * test starts from the freshly seeded database: 90 episodes under data and 2 rows under seasons.
 * The tests cover queries on collections and single rows, a full insert, update and delete cycle
 * on an episode, the MIME types, and what each call returns for a URI the provider does not match.
 */
package com.zaldedex.belkastrelka.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider's calls through a ContentResolver, as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class MyContentProviderTest {
    /**
     * The authority must match the one the manifest registers, or the resolver finds no provider.
     */
    private static final String BASE = "content://com.zaldedex.belkastrelka.providers.BELKA/";
    private static final Uri DATA = Uri.parse(BASE + "data");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Returns the title of the first row, or null if the query matches nothing; the cursor is
     * closed on every path.
     */
    private String title(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("title")) : null;
        }
    }

    @Test
    public void queriesSeededEpisodesAndSeasons() {
        try (Cursor all = resolver.query(DATA, null, null, null, null)) {
            // 90 is 52 season-1 rows plus 38 season-2 rows.
            assertEquals(90, all.getCount());
        }
        // The "?" in the selection is bound to "2".
        try (Cursor seasonTwo = resolver.query(DATA, null, " season = ?", new String[]{"2"}, null)) {
            assertEquals(38, seasonTwo.getCount());
            seasonTwo.moveToFirst();
            // The first season-2 row has id 53, right after the 52 season-1 rows.
            assertEquals(53, seasonTwo.getInt(seasonTwo.getColumnIndex("id")));
        }
        assertEquals("Сюрприз из Америки", title(Uri.parse(BASE + "data/1")));
        try (Cursor seasons = resolver.query(Uri.parse(BASE + "seasons"), null, null, null, null)) {
            assertEquals(2, seasons.getCount());
            // Season 2 is the last row of the seasons query.
            seasons.moveToLast();
            assertEquals("Сезон 2", seasons.getString(seasons.getColumnIndex("title")));
        }
    }

    @Test
    public void insertsUpdatesAndDeletesAnEpisode() {
        ContentValues values = new ContentValues();
        values.put("season", 2);
        values.put("title", "Новая серия");
        Uri row = resolver.insert(DATA, values);
        // The new row takes id 91, the next one after the 90 seeded rows; a fresh database in each
        // test keeps this fixed.
        assertEquals(Uri.parse(BASE + "data/91"), row);
        assertEquals("Новая серия", title(row));

        values.put("title", "Другое название");
        // Update and delete on a row URI each report 1 affected row.
        assertEquals(1, resolver.update(row, values, null, null));
        assertEquals("Другое название", title(row));

        assertEquals(1, resolver.delete(row, null, null));
        // Once the row is deleted, moveToFirst fails and title returns null.
        assertNull(title(row));
    }

    @Test
    public void typesOfTheDataUris() {
        // The collection URI gets the dir type and a row URI gets the item type.
        assertEquals("vnd.android.cursor.dir/vnd.com.zaldedex.belkastrelka.providers.BELKA.data", resolver.getType(DATA));
        assertEquals("vnd.android.cursor.item/vnd.com.zaldedex.belkastrelka.providers.BELKA.data",
                resolver.getType(Uri.parse(BASE + "data/1")));
    }

    @Test
    public void unmatchedUrisFailAsEachCallSays() {
        // A delete on the whole data collection throws rather than returning 0.
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(DATA, null, null));

        Uri seasonRow = Uri.parse(BASE + "seasons/1");
        ContentValues values = new ContentValues();
        values.put("title", "Сезон 3");
        // seasons/1 is not matched: query and getType give null, and update returns 0.
        assertNull(resolver.query(seasonRow, null, null, null, null));
        assertNull(resolver.getType(seasonRow));
        assertEquals(0, resolver.update(seasonRow, values, null, null));
        // The failed update changed no episode.
        assertEquals("Сюрприз из Америки", title(Uri.parse(BASE + "data/1")));
        // Inserting into seasons returns null, and so does querying an unknown path.
        assertNull(resolver.insert(Uri.parse(BASE + "seasons"), values));
        assertNull(resolver.query(Uri.parse(BASE + "episodes"), null, null, null, null));
    }
}
