// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** The server console: holds every permission and prints what it is sent, without colour codes. */
public class ConsoleCommandSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(message.replaceAll("\u00a7.", ""));
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    /** Stand-in only: what the console was sent. */
    public List<String> getMessages() {
        return messages;
    }
}
