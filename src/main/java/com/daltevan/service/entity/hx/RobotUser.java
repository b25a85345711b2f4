/*
 * User entry whose name is lower-cased before it reaches the EaseUser constructor.
 */
package com.daltevan.service.entity.hx;

public class RobotUser extends EaseUser {


    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
