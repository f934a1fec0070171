package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's argument type; every argument here is one space-free token. */
public interface ArgumentType<T> {
    T parse(String token) throws CommandSyntaxException;
}
