package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's syntax error: unknown, incomplete or unparsable command input. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
