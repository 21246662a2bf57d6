package org.bukkit.command;

/**
 * Stand-in of Bukkit's Command: handed to onCommand, which reads nothing of it.
 */
public class Command {
}
