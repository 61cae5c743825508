/*
 * Writes chat messages into table_chats. getQuery supplies an INSERT OR REPLACE with four
 * placeholders, and bind fills them from one ChatMessage. A row that clashes on a unique key is
 * replaced rather than added again.
 */
package app.dao;

import app.invalidation.EntityBatchWriter;
import de.evlera.database.WordsDatabase;
import sqlite.SqlStatement;

public final class ChatInserter extends EntityBatchWriter {

	public ChatInserter(final WordsDatabase database) {
		super(database);
	}

	/**
	 * Indexes 1 to 4 match the column order in getQuery().
	 */
	@Override
	public final void bind(final SqlStatement statement, final Object param) {
		ChatMessage message = (ChatMessage) param;
        statement.bindLong(1, (long) message.cid);
        statement.bindLong(2, (long) message.gid);
        statement.bindLong(3, (long) message.mine);
        if (message.msg == null) {
            statement.bindNull(4);
          } else {
            // bindText takes the value first and the index second, the reverse of bindLong.
            statement.bindText(message.msg, 4);
          }
   }

   @Override
   public final String getQuery() {
      return "INSERT OR REPLACE INTO `table_chats` (`cid`,`gid`,`mine`,`msg`) VALUES (?,?,?,?)";
   }
}
