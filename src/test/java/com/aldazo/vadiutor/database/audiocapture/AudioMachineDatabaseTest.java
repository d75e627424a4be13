/*
 * Checks that AudioMachineDao updates and reads one row by its message time: two sentences are
 * stored, the row at 2000 gets a translation and a voice path, and only that row changes.
 */
package com.aldazo.vadiutor.database.audiocapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioMachineDatabaseTest {

    private static AudioMachineMessage sentence(long messageTime, String text) {
        AudioMachineMessage message = new AudioMachineMessage();
        message.setMessageTime(messageTime);
        message.setResult(text);
        message.setType(1);
        message.setPause(true);
        return message;
    }

    @Test
    public void sentenceGetsItsTranslationAndVoiceByMessageTime() {
        AudioMachineDao dao = AudioMachineDatabase.getDatabase(ApplicationProvider.getApplicationContext()).messageDao();
        // Empties the table first, so the two rows inserted below are the only ones the queries
        // can find.
        dao.deleteAll();
        dao.insert(sentence(1000L, "hello"));
        dao.insert(sentence(2000L, "world"));

        // The second text replaces the stored result, as the later assertion on "le monde" shows.
        dao.updateTransResultByMessageTime(2000L, "monde", "le monde");
        dao.updateVoicePathByMessageTime(2000L, "/voice/2000.mp3");

        AudioMachineMessage read = dao.queryByTime(2000L);
        assertEquals("monde", read.getTransResult());
        assertEquals("le monde", read.getResult());
        assertEquals("/voice/2000.mp3", read.getVoicePath());
        assertTrue(read.isPause());
        // The row at 1000 keeps a null translation, so the updates touched only the matching time.
        assertNull(dao.queryByTime(1000L).getTransResult());
        assertEquals(2000L, dao.getLatestOne().get(0).getMessageTime());
    }
}
