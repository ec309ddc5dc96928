package cpw.mods.fml.common.network.simpleimpl;

/** Stand-in of the host (FML): handles a received message on one side. */
public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    REPLY onMessage(REQ message, MessageContext ctx);
}
