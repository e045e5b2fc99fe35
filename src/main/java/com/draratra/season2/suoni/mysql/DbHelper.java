/*
 * Reads product classes and member logins from a MySQL database over JDBC. Each query opens its
 * own connection through getConnection, and try-with-resources closes it along with the statement
 * and result set. SQL errors are printed and swallowed, so callers get an empty list or a member
 * id of 0 rather than an exception.
 */
package com.draratra.season2.suoni.mysql;

import com.draratra.season2.suoni.index.ProClass;
import com.draratra.season2.suoni.listInfo.MemInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/*商城数据库（MySQL）*/
public class DbHelper {
    public static final String URL = "jdbc:mysql://localhost:3306/suoni?useSSL=false&useUnicode=true&characterEncoding=utf8";
    public static final String USER = "suoni";
    public static final String PASSWORD = "suoni";

    /**
     * Loads the driver class before asking DriverManager for a connection. A missing driver is
     * rethrown as SQLException, so callers only handle one exception type.
     */
    public static Connection getConnection() throws SQLException {
        try {
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        return DriverManager.getConnection(URL, USER, PASSWORD);
    }

    /*商品分类*/
    public List<ProClass> getProClass() {
        // Created before the query, so a failed connection still returns an empty, non-null list.
        List<ProClass> list = new ArrayList<>();
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement("select id, name from proclass order by id");
             ResultSet rs = ps.executeQuery()) {
            // Rows arrive in ascending id order, and the list keeps that order.
            while (rs.next()) {
                list.add(new ProClass(rs.getInt("id"), rs.getString("name")));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /*会员登录，账号密码不对时id为0*/
    public MemInfo getMemInfo(String uname, String upass) {
        // Stays 0 unless a row matches. MemInfo treats 0 as no such member.
        int id = 0;
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement("select id from mem where uname = ? and upass = ?")) {
            ps.setString(1, uname);
            ps.setString(2, upass);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first matching row is read if several rows share the name and password.
                if (rs.next()) {
                    id = rs.getInt("id");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new MemInfo(id);
    }
}
