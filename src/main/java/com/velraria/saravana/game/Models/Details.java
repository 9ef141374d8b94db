/*
 * Holds a player's name, team name, high score, match count and win percentage as plain fields
 * with getters and setters. Values are stored as given, with no range checks.
 */
package com.velraria.saravana.game.Models;

public class Details {
    String Name;
    String TeamName;
    /**
     * WinPercent is stored as set and is not worked out from Matches here; as a long it holds only
     * whole numbers.
     */
    long HighScore,Matches,WinPercent;

    public Details() {
    }

    public Details(String name, String teamName, long highScore, long matches, long winPercent) {
        Name = name;
        TeamName = teamName;
        HighScore = highScore;
        Matches = matches;
        WinPercent = winPercent;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTeamName() {
        return TeamName;
    }

    public void setTeamName(String teamName) {
        TeamName = teamName;
    }

    public long getHighScore() {
        return HighScore;
    }

    public void setHighScore(long highScore) {
        HighScore = highScore;
    }

    public long getMatches() {
        return Matches;
    }

    public void setMatches(long matches) {
        Matches = matches;
    }

    public long getWinPercent() {
        return WinPercent;
    }

    public void setWinPercent(long winPercent) {
        WinPercent = winPercent;
    }
}
