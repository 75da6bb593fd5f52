/*
 * Checked exception for a goal seek that ends without a result; the no-argument form gives a fixed
 * message citing 100 attempts.
 */
package com.alrotor.calcengine.exception;

public class GoalSeekTimeOutException extends Exception{

    public GoalSeekTimeOutException(){
        super("Goal seek function failed to get a result after 100 attempts");
    }


    public GoalSeekTimeOutException(String message)
    {
        super(message) ;
    }

    public GoalSeekTimeOutException(String message, Throwable cause){
        super(message,cause);
    }
}
