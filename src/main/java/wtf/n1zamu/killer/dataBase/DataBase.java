/*
 * Order store lifecycle: connect at start, disconnect on shutdown.
 */
package wtf.n1zamu.killer.dataBase;

import java.sql.SQLException;

public interface DataBase {

    void connect();
    void disconnect() throws SQLException;
}
