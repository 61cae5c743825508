package app.dao;

import de.evlera.database.WordsDatabase;

public final class ChatInserter extends v0.h_2 {

	public ChatInserter(final WordsDatabase database) {
		super(database);
	}

	/**
	 * Indexes 1 to 4 match the column order in b().
	 */
	@Override
	public final void d(final y0.e statement, final Object param) {
		ChatMessage message = (ChatMessage) param;
        statement.D(1, (long) message.cid);
        statement.D(2, (long) message.gid);
        statement.D(3, (long) message.mine);
        // A null msg is stored as NULL. A msg built from JSON is never null.
        if (message.msg == null) {
            statement.s(4);
          } else {
            statement.L(message.msg, 4);
          }
   }

   @Override
   public final String b() {
      return "INSERT OR REPLACE INTO `table_chats` (`cid`,`gid`,`mine`,`msg`) VALUES (?,?,?,?)";
   }
}
