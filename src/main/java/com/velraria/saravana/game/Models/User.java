/*
 * Holds a player's account and match totals in public fields, set by direct access or a
 * constructor.
 */
package com.velraria.saravana.game.Models;

public class User {
    public  String uid,Name,Email,Password,TeamName;
    public  long HighScore,Matches,Wins,Loss,WinPercent;

    public User() {
    }
    /**
     * Sets only the team name and leaves the other strings null and the counts 0.
     */
    public User(String TeamName)
    {
        this.TeamName=TeamName;
    }

    public User(String uid, String name, String email, String password, String teamName, long highScore, long matches, long wins, long loss,long WinPercent) {
        this.uid = uid;
        Name = name;
        Email = email;
        Password = password;
        TeamName = teamName;
        HighScore = highScore;
        Matches = matches;
        Wins = wins;
        Loss = loss;
        // WinPercent is taken as passed, not derived from wins and matches.
        this.WinPercent= WinPercent;
    }
}
