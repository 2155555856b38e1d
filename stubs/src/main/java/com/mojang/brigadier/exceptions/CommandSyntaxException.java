// Stand-in for brigadier's CommandSyntaxException: a command or SNBT text that cannot be read.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
