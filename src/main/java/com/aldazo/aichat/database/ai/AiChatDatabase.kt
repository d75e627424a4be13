/*
 * Provides the app's single Room database for conversations, messages and message attachments at
 * schema version 4. getDatabase builds it lazily once per process with double-checked locking and
 * then returns the same instance to every caller. An older on-disk schema is brought up to date by
 * the migrations registered in buildDatabase, which run in version order, and each of them only
 * changes ai_message_attachment.
 */
package com.aldazo.aichat.database.ai

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * AI 对话数据库
 *
 * 数据库版本：4
 * - v3 → v4: 附件表增加 recordCount、recordIdsJson 字段
 * - v2 → v3: 附件表增加 recordId 字段
 * - v1 → v2: 新增附件表 ai_message_attachment
 */
@Database(
    entities = [AiConversation::class, AiMessage::class, AiMessageAttachment::class],
    version = 4,
    exportSchema = false
)
abstract class AiChatDatabase : RoomDatabase() {

    abstract fun conversationDao(): AiConversationDao
    abstract fun messageDao(): AiMessageDao
    abstract fun attachmentDao(): AiMessageAttachmentDao

    companion object {
        private const val DATABASE_NAME = "ai_chat.db"

        /**
         * Volatile makes an INSTANCE written inside the lock visible to threads that read it on
         * the unlocked fast path in getDatabase.
         */
        @Volatile
        private var INSTANCE: AiChatDatabase? = null

        /**
         * v1 → v2: 新增附件表
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Deleting an ai_message row cascades to its attachments through the foreign key,
                // and the column layout must match what Room expects from the attachment entity,
                // or validation fails when the database opens.
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS ai_message_attachment (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        messageId INTEGER NOT NULL,
                        type INTEGER NOT NULL,
                        uri TEXT NOT NULL,
                        fileName TEXT NOT NULL,
                        fileSize INTEGER NOT NULL DEFAULT 0,
                        mimeType TEXT,
                        createTime INTEGER NOT NULL,
                        FOREIGN KEY (messageId) REFERENCES ai_message(id) ON DELETE CASCADE
                    )
                """.trimIndent())
                // Indexes messageId so that lookups by message and cascading deletes don't scan
                // the whole table.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_ai_message_attachment_messageId ON ai_message_attachment(messageId)")
            }
        }

        /**
         * v2 → v3: 附件表增加 recordId 字段
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only accepts a NOT NULL added column that has a default, so every
                // existing attachment gets recordId 0.
                database.execSQL("ALTER TABLE ai_message_attachment ADD COLUMN recordId INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * v3 → v4: 附件表增加 recordCount / recordIdsJson 字段
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get recordCount 0, and recordIdsJson is nullable, so they get null
                // there.
                database.execSQL("ALTER TABLE ai_message_attachment ADD COLUMN recordCount INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE ai_message_attachment ADD COLUMN recordIdsJson TEXT")
            }
        }

        fun getDatabase(context: Context): AiChatDatabase {
            // The second null check inside the lock stops two threads that both missed the first
            // check from each building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * Using applicationContext keeps the singleton from holding an Activity, and a version-1
         * file runs 1→2, 2→3 and then 3→4 in sequence.
         */
        private fun buildDatabase(context: Context): AiChatDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                AiChatDatabase::class.java,
                DATABASE_NAME
            )
                .addCallback(DatabaseCallback())
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                .build()
        }

        class DatabaseCallback : RoomDatabase.Callback() {

            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
            }
        }
    }
}
