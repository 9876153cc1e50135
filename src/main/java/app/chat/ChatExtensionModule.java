/*
 * Configures the chat extension panel of the RongCloud IM kit. The plugin list shrinks to the
 * image plugin for private, customer-service and public-service conversations, and every other
 * conversation type gets no plugins. Emoticon tabs stay as the default module builds them.
 */
package app.chat;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatExtensionModule extends DefaultExtensionModule {

    /**
     * 仅在私聊、客服和公众服务会话中提供图片插件
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        // A new list and a new plugin are built on each call, so callers never share a list. A
        // null conversation type throws NullPointerException at the first equals.
        IPluginModule myImg = new ImagePlugin();

        // Any other type returns an empty list, not null.
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)
                || conversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                || conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE)) {
            pluginModules.add(myImg);
        }
        return pluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }
}
