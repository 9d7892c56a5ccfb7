/*
 * Registers a /dweller command gated by m_6761_(2). It takes one target argument resolved to a
 * ServerPlayer, flips that player's form through DwellerServer.toggle, and reports the new state
 * back to the command source.
 */
package de.tormedor.cave_dweller.dweller;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller")
public class DwellerCommand {
    @SubscribeEvent
    public static void register(final RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("dweller").requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_()).executes(context -> {
                            final ServerPlayer target = EntityArgument.m_91474_(context, "target");
                            // toggle returns the new state: true produces the text "is now the
                            // dweller" and false produces "is human again".
                            final boolean on = DwellerServer.toggle(target);
                            context.getSource().m_81354_(
                                    Component.m_237113_(target.m_7755_().getString() + (on ? " is now the dweller" : " is human again")), true);
                            // Returning 1 gives the command a result count of one for its single
                            // target.
                            return 1;
                        }))
        );
    }
}
