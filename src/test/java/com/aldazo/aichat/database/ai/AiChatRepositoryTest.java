/*
 * Checks that a conversation built through AiChatRepository keeps its model, its message count,
 * its first message's text and a recording attachment, and that a lookup by its id gives null once
 * it is deleted. Every call runs in one task on a single-thread executor. get() waits for that
 * task to end.
 */
package com.aldazo.aichat.database.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AiChatRepositoryTest {

    @Test
    public void conversationKeepsItsMessagesAndAttachmentsUntilDeleted() throws Exception {
        AiChatRepository repository = AiChatRepository.Companion.getInstance(ApplicationProvider.getApplicationContext());
        // Room refuses these calls on the main thread; the app makes them from a worker.
        Executors.newSingleThreadExecutor().submit(() -> {
            // The conversation id links the message to it, and the message id links the attachment
            // to the message, so these three calls must run in this order.
            long conversationId = repository.createConversationSync(9, "qwen", 1, 42L, null);
            long messageId = repository.sendUserMessageSync(conversationId, 9, "Summarize the meeting");
            repository.saveAttachmentSync(messageId, AiMessageAttachment.TYPE_RECORD, "", "meeting.mp3", 0L, null);

            AiConversation conversation = repository.getConversationByIdSync(conversationId);
            assertEquals("qwen", conversation.getModel());
            assertEquals(1, conversation.getMessageCount());
            assertEquals("Summarize the meeting", repository.getMessagesByConversationSync(conversationId).get(0).getContent());
            List<AiMessageAttachment> attachments = repository.getAttachmentsByMessageSync(messageId);
            assertEquals(AiMessageAttachment.TYPE_RECORD, attachments.get(0).getType());
            assertEquals("meeting.mp3", attachments.get(0).getFileName());

            repository.deleteConversationSync(conversationId);
            assertNull(repository.getConversationByIdSync(conversationId));
            // Returning null makes the lambda a Callable. get() then rethrows any assertion
            // failure inside it, wrapped in an ExecutionException, so the test fails.
            return null;
        }).get();
    }
}
