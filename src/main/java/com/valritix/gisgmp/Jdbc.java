/*
 * Runs one prepared statement on a new connection from the data source, binding args by position.
 * With a null row callback it executes an update and returns the affected-row count. Otherwise it
 * passes each result row to the callback and returns 0. SQLException is rethrown as EJBException.
 */
package com.valritix.gisgmp;

import java.sql.*;

import javax.ejb.EJBException;
import javax.sql.DataSource;

public final class Jdbc {

    public interface Row {
        void read(ResultSet row) throws SQLException;
    }

    public static int sql(DataSource dataSource, String sql, Row row, Object... args) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                // JDBC parameter indexes start at 1, so args[0] binds the first "?".
                statement.setObject(i + 1, args[i]);
            }
            if (row == null) {
                return statement.executeUpdate();
            }
            ResultSet rows = statement.executeQuery();
            while (rows.next()) {
                row.read(rows);
            }
            // Queries always return 0, so the result is a row count only for updates.
            return 0;
        } catch (SQLException e) {
            throw new EJBException(e);
        }
    }
}
