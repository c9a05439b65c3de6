// Stand-in for Brigadier's CommandSyntaxException: input that does not name a usable command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
