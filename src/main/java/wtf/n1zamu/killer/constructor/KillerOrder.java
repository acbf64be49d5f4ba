package wtf.n1zamu.killer.constructor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

//construction an object to make it easy to manipulate
public class KillerOrder {

    private final String senderName;
    /**
     * This is money already taken from the sender. It is paid to whoever kills the victim.
     */
    private final int reward;

    public KillerOrder(String sender, int reward) {
        this.senderName = sender;
        this.reward = reward;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getReward() {
        return reward;
    }

    //method to save this order for the given victim to database
    public void save(Connection connection, String victim) throws SQLException {
        // This adds a row and never replaces one. SQLiteDataBase.disconnect empties the table
        // before saving, so orders are not duplicated.
        String sql = "INSERT INTO orders(sender, victim, reward) VALUES (?, ?, ?);";
        try(PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
            preparedStatement.setString(1, senderName);
            preparedStatement.setString(2, victim);
            preparedStatement.setInt(3, reward);
            preparedStatement.executeUpdate();
        }
    }
}
