/*
 * fastjson serializer for springfox Json objects that writes the wrapped string straight to the
 * output, so JSON that is already serialized is emitted as is instead of being quoted as a string.
 */
package app.json;

import java.io.IOException;
import java.lang.reflect.Type;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import springfox.documentation.spring.web.json.Json;

public class JsonResponseWriter implements ObjectSerializer {
    public static final JsonResponseWriter instance = new JsonResponseWriter();

    @Override
    public void write(JSONSerializer writer, Object obj, Object obj2, Type type, int i) throws IOException {
        writer.getWriter().write(((Json) obj).value());
    }
}
