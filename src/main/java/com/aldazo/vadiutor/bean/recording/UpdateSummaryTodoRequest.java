/*
 * Request body listing to-do edits for one recording. Each edit is an Item built by a factory that
 * sets only the fields that edit needs. Under Gson's default settings null fields are omitted, so
 * each factory yields a different JSON shape.
 */
package com.aldazo.vadiutor.bean.recording;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateSummaryTodoRequest implements Serializable {
    @SerializedName("recordingId")
    private Long recordingId;

    @SerializedName("items")
    private ArrayList<Item> items;

    /**
     * The constructor assigns items before recordingId, but the order has no effect because both
     * are plain field writes; the list is kept by reference.
     */
    public UpdateSummaryTodoRequest(Long recordingId, ArrayList<Item> items) {
        this.items = items;
        this.recordingId = recordingId;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public Long getRecordingId() {
        return recordingId;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setRecordingId(Long recordingId) {
        this.recordingId = recordingId;
    }

    public static class Item implements Serializable {
        @SerializedName("todoId")
        private Long todoId;

        @SerializedName("content")
        private String content;

        @SerializedName("completed")
        private Boolean completed;

        @SerializedName("deleted")
        private Boolean deleted;

        public Item(Long todoId, Boolean completed) {
            this.todoId = todoId;
            this.completed = completed;
        }
        public static Item created(String content) {
            Item item = new Item(null, false);
            item.content = content;
            return item;
        }
        public static Item withContent(Long todoId, String content) {
            Item item = new Item(todoId, null);
            item.content = content;
            return item;
        }
        public static Item withDeleted(Long todoId) {
            Item item = new Item(todoId, null);
            item.deleted = true;
            return item;
        }

        public Boolean getCompleted() {
            return completed;
        }

        public String getContent() {
            return content;
        }

        public Boolean getDeleted() {
            return deleted;
        }

        public Long getTodoId() {
            return todoId;
        }

        public void setCompleted(Boolean completed) {
            this.completed = completed;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDeleted(Boolean deleted) {
            this.deleted = deleted;
        }

        public void setTodoId(Long todoId) {
            this.todoId = todoId;
        }
    }
}
