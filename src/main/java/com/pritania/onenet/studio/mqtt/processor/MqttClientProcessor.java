package com.pritania.onenet.studio.mqtt.processor;

import com.pritania.onenet.studio.mqtt.annotations.ThingModel;
import com.pritania.onenet.studio.mqtt.annotations.ThingModels;
import com.squareup.javapoet.ArrayTypeName;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.CodeBlock;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

import app.json.GsonParser;

public class MqttClientProcessor extends AbstractProcessor {

    private Messager messager;

    private ClassName mqttClient = ClassName.get("com.pritania.onenet.studio.mqtt", "MqttClient");

    private ClassName javaList = ClassName.get("java.util", "List");

    private ClassName javaArrayList = ClassName.get("java.util", "ArrayList");

    private ClassName javaMap = ClassName.get("java.util", "Map");

    private ClassName gson = ClassName.get("com.google.gson", "Gson");

    private ClassName messageReceiver;

    private void addOnServiceInvokeStatement(CodeBlock.Builder builder, String identifier, String paramIdentifier, String dataType, boolean isInput){
        String inputName = isInput? "input": "params";
        switch (dataType){
            case "int32":
            case "enum":
            case "bitMap":
                builder.addStatement("$T " + paramIdentifier + " = (($T) $L.get(\"" + identifier + "\")).intValue()", Integer.class, Double.class, inputName);
                break;
            case "int64":
                builder.addStatement("$T " + paramIdentifier + " = (($T) $L.get(\"" + identifier + "\")).longValue()", Long.class, Double.class, inputName);
                break;
            case "Array":
                builder.addStatement("$T " + paramIdentifier + " = ($T) $L.get(\"" + identifier + "\")", List.class, List.class, inputName);
                break;
            case "double":
                builder.addStatement("$T " + paramIdentifier + " = ($T) $L.get(\"" + identifier + "\")", Double.class, Double.class, inputName);
                break;
            case "float":
                builder.addStatement("$T " + paramIdentifier + " = (($T) $L.get(\"" + identifier + "\")).floatValue()", Float.class, Double.class, inputName);
                break;
            case "string":
                builder.addStatement("$T " + paramIdentifier + " = ($T) $L.get(\"" + identifier + "\")", String.class, String.class, inputName);
                break;
            case "struct":
                builder.addStatement("$T " + paramIdentifier + " = ($T) $L.get(\"" + identifier + "\")", Map.class, Map.class, inputName);
                break;
            case "bool":
                builder.addStatement("$T " + paramIdentifier + " = ($T) $L.get(\"" + identifier + "\")", Boolean.class, Boolean.class, inputName);
                break;
            case "date":
                builder.addStatement("$T " + paramIdentifier + " = (($T) $L.get(\"" + identifier + "\")).longValue()", Long.class, Double.class, inputName);
                break;
        }
    }

    private MethodSpec generateAddMessageReceiverMethod(){
        return MethodSpec.methodBuilder("addMessageReceiver")
                .addModifiers(Modifier.PUBLIC)
                .addJavadoc("注册平台消息接收者")
                .addJavadoc("\n\n@param messageReceiver MessageReceiver实例")
                .addParameter(messageReceiver, "messageReceiver")
                .addStatement("this.messageReceivers.add(messageReceiver)")
                .build();
    }

    private void generateClassMqttClientHelper(ThingModelObject thingModelObject, String productId, String productName, String productKey, boolean subDevice){
        TypeSpec.Builder classBuilder = TypeSpec
                .classBuilder("MqttClientHelper" + (subDevice? productId: ""))
                .addModifiers(Modifier.PUBLIC);
        classBuilder
                .addMethod(generateMqttClientHelperConstructor())
                .addMethod(generateMqttClientHelperBindMethod(productId, subDevice))
                .addMethod(generateAddMessageReceiverMethod())
                .addMethod(generateRemoveMessageReceiverMethod())
                .addMethods(generateUploadMethods(thingModelObject))
                .addMethod(generateOnReceiveMessage(thingModelObject, subDevice, productId))
                .addField(generatePublicStaticFinalField(String.class, "PRODUCT_ID", productId))
                .addField(generatePublicStaticFinalField(String.class, "PRODUCT_NAME", productName))
                .addField(generatePublicStaticFinalField(String.class, "PRODUCT_KEY", productKey))
                .addField(mqttClient, "mqttClient", Modifier.PRIVATE, Modifier.FINAL)
                .addField(generateReceiversField());
        MethodSpec getAllDesiredPropertiesMethod = generateGetAllDesiredPropertiesMethod(thingModelObject.properties);
        if(getAllDesiredPropertiesMethod != null){
            classBuilder.addMethod(getAllDesiredPropertiesMethod);
        }

        JavaFile javaFile = JavaFile.builder("com.pritania.onenet.studio.mqtt", classBuilder.build())
                .addFileComment("Generated by MqttClient compiler. Do not edit!")
                .indent("    ").build();

        try {
            javaFile.writeTo(processingEnv.getFiler());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private MethodSpec generateGetAllDesiredPropertiesMethod(List<Map> properties){

        if(properties == null || properties.isEmpty()){
            return null;
        }

        MethodSpec.Builder builder = MethodSpec.methodBuilder("getAllDesiredProperties")
                .addJavadoc("获取所有属性期望值").addModifiers(Modifier.PUBLIC).addParameter(String.class, "msgId", Modifier.FINAL);

        StringBuilder propertiesParams = new StringBuilder();

        for(Map property: properties){
            String identifier = (String) property.get("identifier");
            if(identifier.startsWith("$")){
                identifier = "$" + identifier;
            }else if(isNumber(identifier)){
                identifier = "identifier" + identifier;
            }
            propertiesParams.append("\"");
            propertiesParams.append(identifier);
            propertiesParams.append("\"");
            propertiesParams.append(", ");
        }

        builder.addStatement("mqttClient.getDesiredProperties(msgId, " + (propertiesParams.length() > 1? propertiesParams.substring(0, propertiesParams.length() - 2): propertiesParams.toString()) + ")");

        return builder.build();

    }

    private void generateMessageReceiver(ThingModelObject thingModelObject, String productId, boolean subDevice){
        TypeSpec.Builder classBuilder = TypeSpec
                .classBuilder("MessageReceiver" + (subDevice? productId: ""))
                .addModifiers(Modifier.PUBLIC);

        List<MethodSpec> setPropertiesMethodSpecs = generateOnReceivePropertiesSetMethods(thingModelObject.properties, subDevice);
        if(setPropertiesMethodSpecs != null && !setPropertiesMethodSpecs.isEmpty()){
            classBuilder.addMethods(setPropertiesMethodSpecs);
        }

        List<MethodSpec> replyMethodSpecs = generateOnReplyMethods(thingModelObject);
        if(replyMethodSpecs != null && !replyMethodSpecs.isEmpty()){
            classBuilder.addMethods(replyMethodSpecs);
        }

        if(!subDevice){
            classBuilder.addMethods(generateReceiveTopoMethod());
        }

        List<MethodSpec> serviceInvokeMethodSpecs = generateReceiveServiceInvokeMethod(thingModelObject.services,subDevice);
        if(serviceInvokeMethodSpecs != null && !serviceInvokeMethodSpecs.isEmpty()){
            classBuilder.addMethods(serviceInvokeMethodSpecs);
        }
        JavaFile javaFile = JavaFile.builder("com.pritania.onenet.studio.mqtt", classBuilder.build())
                .addFileComment("Generated by MqttClient compiler. Do not edit!")
                .indent("    ").build();

        try {
            javaFile.writeTo(processingEnv.getFiler());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String generateMessageReceiverMethodCallStatement(Map property, boolean subDevice){

        StringBuilder builder = new StringBuilder();

        String identifier = (String) property.get("identifier");
        builder.append("messageReceiver.onReceive");
        builder.append(identifierUpperCaseCamel(identifier));
        builder.append("(id");
        if(subDevice){
            builder.append(", deviceName");
        }
        List<String> methodCallParams = getMessageReceiverMethodCallParams(property, null);
        for (String param: methodCallParams){
            builder.append(", ");
            builder.append(param);
        }
        builder.append(")");

        return builder.toString();

    }

    private List<MethodSpec> generateOnReplyMethods(ThingModelObject thingModelObject){

        List<MethodSpec> replyMethodSpecs = new ArrayList<>();

        List<Map> properties = thingModelObject.properties;
        if(properties != null && !properties.isEmpty()){
            replyMethodSpecs.add(
                    MethodSpec.methodBuilder("onUploadPropertiesReply")
                            .addJavadoc("收到平台的属性上报响应\n")
                            .addModifiers(Modifier.PUBLIC)
                            .addParameter(String.class, "msgId", Modifier.FINAL)
                            .addParameter(int.class, "code", Modifier.FINAL)
                            .addParameter(String.class, "msg", Modifier.FINAL)
                            .build()
            );
            replyMethodSpecs.add(
                    MethodSpec.methodBuilder("onGetPropertyDesiredReply")
                            .addJavadoc("收到平台的期望值获取响应\n")
                            .addModifiers(Modifier.PUBLIC)
                            .addParameter(String.class, "msgId", Modifier.FINAL)
                            .addParameter(int.class, "code", Modifier.FINAL)
                            .addParameter(Map.class, "msg", Modifier.FINAL)
                            .build()
            );
            replyMethodSpecs.add(
                    MethodSpec.methodBuilder("onPropertyDesiredDeleteReply")
                            .addJavadoc("收到平台的期望值清除响应\n")
                            .addModifiers(Modifier.PUBLIC)
                            .addParameter(String.class, "msgId", Modifier.FINAL)
                            .addParameter(int.class, "code", Modifier.FINAL)
                            .addParameter(String.class, "msg", Modifier.FINAL)
                            .build()
            );
        }

        List<Map> events = thingModelObject.events;
        if(events != null && !events.isEmpty()){
            replyMethodSpecs.add(
                    MethodSpec.methodBuilder("onUploadEventsReply")
                            .addJavadoc("收到平台的事件上报响应\n")
                            .addModifiers(Modifier.PUBLIC)
                            .addParameter(String.class, "msgId", Modifier.FINAL)
                            .addParameter(int.class, "code", Modifier.FINAL)
                            .addParameter(String.class, "msg", Modifier.FINAL)
                            .build()
            );
        }

        return replyMethodSpecs;

    }

    private List<MethodSpec> generateUploadMethods(ThingModelObject thingModelObject){

        List<MethodSpec> uploadMethodSpecs = new ArrayList<>();

        uploadMethodSpecs.addAll(generateUploadPropertiesMethods(thingModelObject.properties));

        uploadMethodSpecs.addAll(generateUploadEventsMethods(thingModelObject.events));

        return uploadMethodSpecs;
    }

    private MethodSpec generateMqttClientHelperConstructor(){

        return MethodSpec.constructorBuilder()
                .addModifiers(Modifier.PRIVATE)
                .addParameter(mqttClient,"mqttClient")
                .addStatement("this.$N = $N", "mqttClient", "mqttClient")
                .build();

    }

    private MethodSpec generateMqttClientHelperBindMethod(String productId, boolean subDevice){

        return MethodSpec.methodBuilder("bind")
                .addJavadoc("绑定 MqttClient 实例")
                .addJavadoc("\n\n@param mqttClient MqttClient实例")
                .addJavadoc("\n@return MqttClientHelper实例")
                .addModifiers(Modifier.PUBLIC, Modifier.STATIC)
                .addParameter(mqttClient, "mqttClient")
                .returns(ClassName.get("com.pritania.onenet.studio.mqtt", "MqttClientHelper" + (subDevice? productId: "")))
                .addStatement("return new MqttClientHelper" + (subDevice? productId: "") +"(mqttClient)")
                .build();

    }

    private MethodSpec generateOnReceiveMessage(ThingModelObject thingModelObject, boolean subDevice, String productId){

        MethodSpec.Builder builder = MethodSpec
                .methodBuilder("onReceiveMessage")
                .addModifiers(Modifier.PUBLIC)
                .addParameter(String.class, "topic")
                .addParameter(byte[].class, "payload")
                .addStatement("$T gson = new Gson()", gson)
                .addStatement("$T json = new String(payload)", String.class)
                .addStatement("$T map = gson.fromJson(json, Map.class)", Map.class);

        CodeBlock eventsCodeBlock = generateOnReceiveMessageCodeBlock(thingModelObject, subDevice, productId);
        if(eventsCodeBlock != null && !eventsCodeBlock.isEmpty()){
            builder.addCode(eventsCodeBlock);
        }

        return builder.build();

    }

    private CodeBlock generateOnReceiveMessageCodeBlock(ThingModelObject thingModelObject, boolean subDevice, String productId){

        List<Map> properties = thingModelObject.properties;
        if(properties == null || properties.isEmpty()){
            return null;
        }
        String receiverName = "MessageReceiver" + (subDevice? productId: "");

        CodeBlock.Builder builder = CodeBlock.builder();
        builder.addStatement("String id = (String) map.get(\"id\")");
        if(subDevice){
            builder
                    .beginControlFlow("if (mqttClient.topics.subPropertySet().equals(topic))")
                    .addStatement("Map<String, Object> params = (Map<String, Object>) map.get(\"params\")")
                    .addStatement("String deviceName = (String) params.get(\"deviceName\")")
                    .addStatement("params = (Map<String, Object>) params.get(\"params\")");
        } else {
            builder
                    .beginControlFlow("if (mqttClient.topics.propertySet().equals(topic))")
                    .addStatement("Map<String, Object> params = (Map<String, Object>) map.get(\"params\")");
        }

        builder
                .beginControlFlow("if (messageReceivers != null)")
                .beginControlFlow("for (String key : params.keySet())");

        int count = 0;
        for(int i = 0; i < thingModelObject.properties.size(); i++){
            Map property = thingModelObject.properties.get(i);
            if("r".equals(property.get("accessMode"))){
                continue;
            }
            String identifier = (String) property.get("identifier");
            if(count == 0){
                builder
                        .beginControlFlow("if (key.equals($S))", identifier);
                count++;
            }else {
                builder
                        .nextControlFlow("else if (key.equals($S))", identifier);
            }
            builder
                    .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                    .addStatement(generateMessageReceiverMethodCallStatement(property, subDevice))
                    .endControlFlow();
        }

        if(count != 0){
            builder.endControlFlow();
        }

        builder.
                endControlFlow()
                .endControlFlow()
                .addStatement(subDevice ? "mqttClient.replySubDevicePropertiesSet(id, 200, \"success\")" : "mqttClient.replyPropertiesSet(id, 200, \"success\")");


        if(!subDevice){
            builder
                    .nextControlFlow("else if (mqttClient.topics.propertyPostReply().equals(topic))")
                    .beginControlFlow("if (messageReceivers != null)")
                    .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                    .addStatement("int code = ((Double) map.get(\"code\")).intValue()")
                    .addStatement("String msg = (String) map.get(\"msg\")")
                    .addStatement("messageReceiver.onUploadPropertiesReply(id, code, msg)")
                    .endControlFlow()
                    .endControlFlow();

            List<Map> events = thingModelObject.events;
            if(events != null && !events.isEmpty()){
                builder
                        .nextControlFlow("else if (mqttClient.topics.eventPostReply().equals(topic))")
                        .beginControlFlow("if (messageReceivers != null)")
                        .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                        .addStatement("int code = ((Double) map.get(\"code\")).intValue()")
                        .addStatement("String msg = (String) map.get(\"msg\")")
                        .addStatement("messageReceiver.onUploadEventsReply(id, code, msg)")
                        .endControlFlow()
                        .endControlFlow();
            }
            builder
                    .nextControlFlow("else if (mqttClient.topics.propertyDesiredGetReply().equals(topic))")
                    .beginControlFlow("if (messageReceivers != null)")
                    .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                    .addStatement("int code = ((Double) map.get(\"code\")).intValue()")
                    .addStatement("Map msg = (Map) map.get(\"data\")")
                    .addStatement("messageReceiver.onGetPropertyDesiredReply(id, code, msg)")
                    .endControlFlow()
                    .endControlFlow()
                    .nextControlFlow("else if (mqttClient.topics.propertyDesiredDeleteReply().equals(topic))")
                    .beginControlFlow("if (messageReceivers != null)")
                    .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                    .addStatement("int code = ((Double) map.get(\"code\")).intValue()")
                    .addStatement("String msg = (String) map.get(\"msg\")")
                    .addStatement("messageReceiver.onPropertyDesiredDeleteReply(id, code, msg)")
                    .endControlFlow()
                    .endControlFlow()
                    .nextControlFlow("else if (mqttClient.topics.subTopoAddReply().equals(topic))")
                    .beginControlFlow("if (messageReceivers != null)")
                    .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                    .addStatement("int code = ((Double) map.get(\"code\")).intValue()")
                    .addStatement("String msg = (String) map.get(\"msg\")")
                    .addStatement("messageReceiver.onBindSubDevice(id, code, msg)")
                    .endControlFlow()
                    .endControlFlow()
                    .nextControlFlow("else if (mqttClient.topics.subTopoDeleteReply().equals(topic))")
                    .beginControlFlow("if (messageReceivers != null)")
                    .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                    .addStatement("int code = ((Double) map.get(\"code\")).intValue()")
                    .addStatement("String msg = (String) map.get(\"msg\")")
                    .addStatement("messageReceiver.onDeleteSubDevice(id, code, msg)")
                    .endControlFlow()
                    .endControlFlow()
                    .nextControlFlow("else if (mqttClient.topics.subTopoGetReply().equals(topic))")
                    .beginControlFlow("if (messageReceivers != null)")
                    .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                    .addStatement("int code = ((Double) map.get(\"code\")).intValue()")
                    .addStatement("String msg = (String) map.get(\"msg\")")
                    .addStatement("List<Map> data = (List<Map>) map.get(\"data\")")
                    .addStatement("messageReceiver.onGetSubDevices(id, code, msg, data)")
                    .endControlFlow()
                    .endControlFlow()
                    .nextControlFlow("else if (mqttClient.topics.subTopoChange().equals(topic))")
                    .beginControlFlow("if (messageReceivers != null)")
                    .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                    .addStatement("Map params = (Map) map.get(\"params\")")
                    .addStatement("List<Map> data = (List<Map>) params.get(\"subList\")")
                    .addStatement("messageReceiver.onSubDevicesChanged(id, data)")
                    .endControlFlow()
                    .endControlFlow()
                    .addStatement("mqttClient.replySubDeviceChange(id, 200, \"success\")");
        } else {
            builder
                    .nextControlFlow("else if (mqttClient.topics.propertyPostReply().equals(topic))")
                    .beginControlFlow("if (messageReceivers != null)")
                    .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                    .addStatement("int code = ((Double) map.get(\"code\")).intValue()")
                    .addStatement("String msg = (String) map.get(\"msg\")")
                    .addStatement("messageReceiver.onUploadPropertiesReply(id, code, msg)")
                    .endControlFlow()
                    .endControlFlow();
        }

        List<Map> services = thingModelObject.services;
        if(services != null && !services.isEmpty()){

            if(subDevice){

                builder.nextControlFlow("else if (mqttClient.topics.subServiceInvoke().equals(topic))")
                        .beginControlFlow("if (messageReceivers != null)")
                        .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                        .addStatement("String msgId = (String) map.get(\"id\")")
                        .addStatement("$T params = ($T) map.get(\"params\")", Map.class, Map.class)
                        .addStatement("String productId = (String) params.get(\"productID\")")
                        .addStatement("String deviceName = (String) params.get(\"deviceName\")")
                        .addStatement("$T input = ($T) params.get(\"input\")", Map.class, Map.class)
                        .addStatement("String identifier = (String) params.get(\"identifier\")");

                int serviceCount = 0;
                for(Map service: services){
                    List<Map> inputData = (List<Map>) service.get("input");
                    String serviceIdentifier = (String) service.get("identifier");
                    if(serviceCount == 0){
                        builder.beginControlFlow("if ($S.equals(identifier))", serviceIdentifier);
                    }else {
                        builder.nextControlFlow("else if ($S.equals(identifier))", serviceIdentifier);
                    }
                    StringBuilder sb = new StringBuilder();
                    if(inputData != null && !inputData.isEmpty()){
                        for(Map data: inputData){
                            String paramIdentifier = (String) data.get("identifier");
                            String paramIdentifierLowerCaseCamel = identifierLowerCaseCamel(paramIdentifier);
                            sb.append(", ").append(paramIdentifierLowerCaseCamel);
                            Map dataTypeParam = (Map) data.get("dataType");
                            String dataType = (String) dataTypeParam.get("type");
                            addOnServiceInvokeStatement(builder, paramIdentifier, paramIdentifierLowerCaseCamel, dataType, subDevice);
                        }
                    }
                    builder.addStatement("messageReceiver.on" + identifierUpperCaseCamel(serviceIdentifier) + "Invoke(msgId, productId, deviceName" + sb.toString() + ")");
                    serviceCount++;
                }
                if(serviceCount > 0){
                    builder.endControlFlow();
                }
                builder
                        .endControlFlow()
                        .endControlFlow();

            }else {
                for(Map service: services){
                    String serviceIdentifier = (String) service.get("identifier");
                    builder
                            .nextControlFlow("else if (mqttClient.topics.serviceInvoke($S).equals(topic))", serviceIdentifier)
                            .beginControlFlow("if (messageReceivers != null)")
                            .beginControlFlow("for (" + receiverName + " messageReceiver : messageReceivers)")
                            .addStatement("String msgId = (String) map.get(\"id\")")
                            .addStatement("$T params = ($T) map.get(\"params\")", Map.class, Map.class);
                    List<Map> inputData = (List<Map>) service.get("input");
                    StringBuilder sb = new StringBuilder();
                    if(inputData != null && !inputData.isEmpty()){
                        for(Map data: inputData){
                            String identifier = (String) data.get("identifier");
                            String identifierLowerCaseCamel = identifierLowerCaseCamel(identifier);
                            sb.append(", ").append(identifierLowerCaseCamel);
                            Map dataTypeParam = (Map) data.get("dataType");
                            String dataType = (String) dataTypeParam.get("type");
                            addOnServiceInvokeStatement(builder, identifier, identifierLowerCaseCamel, dataType, subDevice);
                        }
                    }
                    builder
                            .addStatement("messageReceiver.on" + identifierUpperCaseCamel(serviceIdentifier) + "Invoke(msgId" + sb.toString() + ")")
                            .endControlFlow()
                            .endControlFlow();

                }
            }
        }
        builder
                .endControlFlow();
        return builder.build();
    }

    private List<MethodSpec> generateOnReceivePropertiesSetMethods(List<Map> properties, boolean subDevice){

        if(properties == null || properties.isEmpty()){
            return null;
        }

        List<MethodSpec> receivePropertiesSetMethods = new ArrayList<>();

        for (Map property: properties) {
            if("r".equals(property.get("accessMode"))){
                continue;
            }
            MethodSpec.Builder builder = MethodSpec.methodBuilder("onReceive" + identifierUpperCaseCamel((String) property.get("identifier")))
                    .addJavadoc("收到下发的 " + property.get("name") + " 属性功能点消息")
                    .addModifiers(Modifier.PUBLIC)
                    .addParameter(String.class, "msgId", Modifier.FINAL);
            if(subDevice){
                builder.addParameter(String.class, "deviceName", Modifier.FINAL);
            }
            builder.addParameters(getPropertiesParameterSpecs(property, false));

            receivePropertiesSetMethods.add(builder.build());
        }

        return receivePropertiesSetMethods;
    }

    private FieldSpec generatePublicStaticFinalField(Type type, String name, String value){
        return FieldSpec.builder(type, name, Modifier.PUBLIC, Modifier.STATIC, Modifier.FINAL).initializer("\"" + value + "\"").build();
    }

    private List<MethodSpec> generateReceiveServiceInvokeMethod(List<Map> services, boolean subDevice){

        if(services == null || services.isEmpty()){
            return null;
        }

        List<MethodSpec> generateReceiveServiceInvokeMethods = new ArrayList<>();

        for (Map service: services) {
            String identifier = (String) service.get("identifier");
            String name = (String) service.get("name");

            MethodSpec.Builder builder = MethodSpec.methodBuilder("on" + identifierUpperCaseCamel(identifier) + "Invoke")
                    .addJavadoc("收到 " + name + " 服务调用\n")
                    .addModifiers(Modifier.PUBLIC)
                    .addParameter(String.class, "msgId", Modifier.FINAL);
            if(subDevice){
                builder.addParameter(String.class, "productId", Modifier.FINAL)
                    .addParameter(String.class, "deviceName", Modifier.FINAL);
            }
            builder.addParameters(getServicesParameterSpecs(service, builder));

            generateReceiveServiceInvokeMethods.add(builder.build());
        }

        return generateReceiveServiceInvokeMethods;
    }

    private List<MethodSpec> generateReceiveTopoMethod(){

        List<MethodSpec> replyTopoMethodSpecs = new ArrayList<>();

        replyTopoMethodSpecs.add(
            MethodSpec.methodBuilder("onBindSubDevice")
                .addJavadoc("收到绑定子设备的响应\n")
                .addModifiers(Modifier.PUBLIC)
                .addParameter(String.class, "msgId", Modifier.FINAL)
                .addParameter(int.class, "code", Modifier.FINAL)
                .addParameter(String.class, "msg", Modifier.FINAL)
                .build()
        );
        replyTopoMethodSpecs.add(
            MethodSpec.methodBuilder("onDeleteSubDevice")
                .addJavadoc("收到删除子设备的响应\n")
                .addModifiers(Modifier.PUBLIC)
                .addParameter(String.class, "msgId", Modifier.FINAL)
                .addParameter(int.class, "code", Modifier.FINAL)
                .addParameter(String.class, "msg", Modifier.FINAL)
                .build()
        );
        replyTopoMethodSpecs.add(
            MethodSpec.methodBuilder("onGetSubDevices")
                .addJavadoc("收到获取拓扑关系的响应\n")
                .addModifiers(Modifier.PUBLIC)
                .addParameter(String.class, "msgId", Modifier.FINAL)
                .addParameter(int.class, "code", Modifier.FINAL)
                .addParameter(String.class, "msg", Modifier.FINAL)
                .addParameter(ParameterizedTypeName.get(javaList, javaMap), "data", Modifier.FINAL)
                .build()
        );
        replyTopoMethodSpecs.add(
                MethodSpec.methodBuilder("onSubDevicesChanged")
                .addJavadoc("收到拓扑关系变化通知\n")
                .addModifiers(Modifier.PUBLIC)
                .addParameter(String.class, "msgId", Modifier.FINAL)
                .addParameter(ParameterizedTypeName.get(javaList, javaMap), "data", Modifier.FINAL)
                .build()
        );
        return replyTopoMethodSpecs;

    }

    private FieldSpec generateReceiversField(){

            return FieldSpec.builder(ParameterizedTypeName.get(javaList, messageReceiver), "messageReceivers", Modifier.PRIVATE)
                    .initializer("new $T<>()", ArrayList.class)
                    .build();

    }

    private MethodSpec generateRemoveMessageReceiverMethod(){

        return MethodSpec.methodBuilder("removeMessageReceiver")
                .addModifiers(Modifier.PUBLIC)
                .addJavadoc("注册平台消息接收者")
                .addJavadoc("\n\n@param messageReceiver MessageReceiver实例")
                .addParameter(messageReceiver, "messageReceiver")
                .addStatement("this.messageReceivers.remove(messageReceiver)")
                .build();
    }

    private List<MethodSpec> generateUploadEventsMethods(List<Map> events){

        List<MethodSpec> uploadEventsMethodSpecs = new ArrayList<>();

        uploadEventsMethodSpecs.add(
            MethodSpec.methodBuilder("uploadEvents")
                .addJavadoc("一次性上报多个事件功能点\n")
                .addJavadoc("\n@param msgId 消息id")
                .addJavadoc("\n@param events 事件功能点可变参数")
                .addModifiers(Modifier.PUBLIC)
                .addParameter(String.class, "msgId", Modifier.FINAL)
                .addParameter(ArrayTypeName.of(Map.class), "events", Modifier.FINAL)
                .varargs()
                .addStatement("$T params = new $T()", Map.class, HashMap.class)
                .beginControlFlow("for (Map event : events)")
                .addStatement("params.putAll(event)")
                .endControlFlow()
                .addStatement("mqttClient.postEvents(msgId, params)")
                .build()
        );

        if(events == null || events.isEmpty()){
            return uploadEventsMethodSpecs;
        }

        for(Map event: events){
            String identifier = (String) event.get("identifier");
            String eventName = (String) event.get("name");
            String eventIdentifierUpperCaseCamel = identifierUpperCaseCamel(identifier);

            MethodSpec.Builder packEventParamsMethodBuilder = MethodSpec.methodBuilder("packEventParams" + eventIdentifierUpperCaseCamel)
                    .addModifiers(Modifier.PUBLIC)
                    .addJavadoc("组装事件功能点 " + eventName + "\n")
                    .addJavadoc("\n@param msgId 消息id")
                    .returns(Map.class)
                    .addParameters(getEventsParameterSpecs(event, true))
                    .addStatement("$T params" + eventIdentifierUpperCaseCamel + " = new $T()", Map.class, HashMap.class)
                    .addStatement("$T valueMap" + eventIdentifierUpperCaseCamel + " = new $T()", Map.class, HashMap.class)
                    .addStatement("$T value" + eventIdentifierUpperCaseCamel + " = new $T()", Map.class, HashMap.class);

            MethodSpec.Builder uploadEventMethodBuilder = MethodSpec.methodBuilder("upload" + eventIdentifierUpperCaseCamel)
                    .addModifiers(Modifier.PUBLIC)
                    .addJavadoc("上报事件功能点 " + eventName + "\n")
                    .addJavadoc("\n@param msgId 消息id")
                    .addParameter(String.class, "msgId", Modifier.FINAL)
                    .addParameters(getEventsParameterSpecs(event, false));

            StringBuilder outputParams = new StringBuilder();

            List<Map> outputData = (List<Map>) event.get("outputData");
            for (Map output: outputData){
                Map dataType = (Map) output.get("dataType");
                String eventType = (String) dataType.get("type");
                String eventOutputIdentifier = (String) output.get("identifier");
                String eventOutputIdentifierLowerCaseCamel = identifierLowerCaseCamel(eventOutputIdentifier);

                if("struct".equals(eventType)){

                    packEventParamsMethodBuilder.addStatement("$T " + eventOutputIdentifierLowerCaseCamel + " = new $T()", Map.class, HashMap.class);

                    List<Map> specs = (List<Map>) dataType.get("specs");
                    for (Map spec: specs){
                        String filedIdentifier = (String) spec.get("identifier");
                        String filedName = (String) spec.get("name");
                        String filedIdentifierLowerCaseCamel = identifierLowerCaseCamel(filedIdentifier);
                        uploadEventMethodBuilder.addJavadoc("\n@param $L $L", filedIdentifierLowerCaseCamel, filedName);
                        packEventParamsMethodBuilder
                            .addJavadoc("\n@param $L $L", filedIdentifierLowerCaseCamel, filedName)
                            .addStatement(eventOutputIdentifierLowerCaseCamel + ".put(\"" + filedIdentifier + "\", " + filedIdentifierLowerCaseCamel + ")");
                        outputParams.append(filedIdentifierLowerCaseCamel).append(", ");
                    }
                    packEventParamsMethodBuilder.addStatement("value" + eventIdentifierUpperCaseCamel + ".put(\"" + eventOutputIdentifier + "\", " + eventOutputIdentifierLowerCaseCamel +")");

                }else if("array".equals(eventType)) {

                    Map specs = (Map) dataType.get("specs");
                    Object specsObject = specs.get("specs");
                    if(specsObject instanceof List){
                        StringBuilder item = new StringBuilder();
                        for(Map m: (List<Map>) specsObject){
                            uploadEventMethodBuilder.addParameters(getPropertiesParameterSpecs(m, false));
                            String itemIdentifier = (String) m.get("identifier");
                            String itemIdentifierLowerCaseCamel = identifierLowerCaseCamel(itemIdentifier);
                            packEventParamsMethodBuilder.addJavadoc("\n@param $L $L", itemIdentifierLowerCaseCamel, m.get("name"));
                            packEventParamsMethodBuilder.addStatement("value" + eventIdentifierUpperCaseCamel + ".put(\"" + itemIdentifier + "\", " + itemIdentifierLowerCaseCamel + ")");
                            item.append(itemIdentifierLowerCaseCamel);
                            item.append(", ");
                        }
                        eventOutputIdentifierLowerCaseCamel = item.length() > 1? item.substring(0, item.length() - 2): item.toString();
                    }else {
                        uploadEventMethodBuilder.addJavadoc("\n@param $L $L", eventOutputIdentifierLowerCaseCamel, eventName);
                        packEventParamsMethodBuilder.addJavadoc("\n@param $L $L", eventOutputIdentifierLowerCaseCamel, eventName);
                        packEventParamsMethodBuilder.addStatement("value" + eventIdentifierUpperCaseCamel + ".put($S, " + eventOutputIdentifierLowerCaseCamel + ")", eventOutputIdentifier);
                    }
                    outputParams.append(eventOutputIdentifierLowerCaseCamel).append(", ");
                } else{
                    String eventIdentifierLowerCaseCamel = identifierLowerCaseCamel(identifier);
                    uploadEventMethodBuilder.addJavadoc("\n@param $L $L", eventIdentifierLowerCaseCamel, eventName);
                    packEventParamsMethodBuilder
                            .addJavadoc("\n@param $L $L", eventIdentifierLowerCaseCamel, eventName)
                            .addStatement("value" + eventIdentifierUpperCaseCamel + ".put(\"" + eventOutputIdentifier + "\", " + eventOutputIdentifierLowerCaseCamel + ")");
                    outputParams.append(eventOutputIdentifierLowerCaseCamel).append(", ");
                }

            }

            packEventParamsMethodBuilder
                    .addJavadoc("\n@return 事件类型功能点")
                    .addStatement("valueMap" + eventIdentifierUpperCaseCamel + ".put(\"value\", value" + eventIdentifierUpperCaseCamel + ")")
                    .addStatement("valueMap" + eventIdentifierUpperCaseCamel + ".put(\"time\", $T.currentTimeMillis())", System.class)
                    .addStatement("params" + eventIdentifierUpperCaseCamel + ".put(\"" + identifier + "\", valueMap" + eventIdentifierUpperCaseCamel +")")
                    .addStatement("return params" + eventIdentifierUpperCaseCamel);

            uploadEventMethodBuilder.addStatement("$T params = packEventParams" + eventIdentifierUpperCaseCamel + "(" + (outputParams.length() > 1? outputParams.substring(0, outputParams.length() - 2): outputParams.toString()) + ")", Map.class);
            uploadEventMethodBuilder.addStatement("mqttClient.postEvents(msgId, params)");

            uploadEventsMethodSpecs.add(packEventParamsMethodBuilder.build());
            uploadEventsMethodSpecs.add(uploadEventMethodBuilder.build());

        }

        return uploadEventsMethodSpecs;
    }

    private List<ParameterSpec> getEventsParameterSpecs(Map event, boolean subDevice){
        List<ParameterSpec> parameterSpecs = new ArrayList<>();

        List<Map> outputData = (List<Map>) event.get("outputData");
        for(Map output: outputData){
            Map dataType = (Map) output.get("dataType");
            String eventOutputIdentifier = (String) output.get("identifier");
            String eventOutputIdentifierLowerCaseCamel = identifierLowerCaseCamel(eventOutputIdentifier);
            String eventType = (String) dataType.get("type");
            switch (eventType){
                case "int32":
                case "enum":
                case "bitMap":
                    parameterSpecs.add(getParameterSpec(int.class, eventOutputIdentifierLowerCaseCamel));
                    break;
                case "int64":
                case "date":
                    parameterSpecs.add(getParameterSpec(long.class, eventOutputIdentifierLowerCaseCamel));
                    break;
                case "float":
                    parameterSpecs.add(getParameterSpec(float.class, eventOutputIdentifierLowerCaseCamel));
                    break;
                case "double":
                    parameterSpecs.add(getParameterSpec(double.class, eventOutputIdentifierLowerCaseCamel));
                    break;
                case "string":
                    parameterSpecs.add(getParameterSpec(String.class, eventOutputIdentifierLowerCaseCamel));
                    break;
                case "bool":
                    parameterSpecs.add(getParameterSpec(boolean.class, eventOutputIdentifierLowerCaseCamel));
                    break;
                case "struct":
                    List<Map> specs = (List<Map>) dataType.get("specs");
                    for(Map spec: specs){
                        parameterSpecs.addAll(getPropertiesParameterSpecs(spec, subDevice));
                    }
                    break;
                case "array":
                    Map specsObject = (Map) dataType.get("specs");
                    Object s = specsObject.get("specs");
                    if (s instanceof List){
                        if(subDevice) {
                            for(Map m: (List<Map>) s){
                                parameterSpecs.addAll(getPropertiesParameterSpecs(m, true));
                            }
                        }else {
                            parameterSpecs.add(getParameterSpec(ParameterizedTypeName.get(List.class, String.class), eventOutputIdentifierLowerCaseCamel));
                        }
                    }else {
                        parameterSpecs.addAll(getPropertiesArrayParameterSpecs(specsObject, eventOutputIdentifierLowerCaseCamel));
                    }
                    break;
            }
        }

        return parameterSpecs;
    }

    private List<MethodSpec> generateUploadPropertiesMethods(List<Map> properties){

        List<MethodSpec> uploadPropertiesMethodSpecs = new ArrayList<>();

        uploadPropertiesMethodSpecs.add(
                MethodSpec.methodBuilder("uploadProperties")
                    .addJavadoc("一次性上报多个属性功能点\n")
                    .addJavadoc("\n@param msgId 消息id")
                    .addJavadoc("\n@param properties 属性功能点可变参数")
                    .addModifiers(Modifier.PUBLIC)
                    .addParameter(String.class, "msgId", Modifier.FINAL)
                    .addParameter(ArrayTypeName.of(Map.class), "properties", Modifier.FINAL)
                    .varargs()
                    .addStatement("$T params = new $T()", Map.class, HashMap.class)
                    .beginControlFlow("for (Map property : properties)")
                    .addStatement("params.putAll(property)")
                    .endControlFlow()
                    .addStatement("mqttClient.postProperties(msgId, params)")
                    .build()
        );

        if(properties == null || properties.isEmpty()){
            return uploadPropertiesMethodSpecs;
        }

        for (Map property: properties) {
            String identifier = (String) property.get("identifier");
            String propertyName = (String) property.get("name");
            String propertyIdentifierUpperCaseCamel = identifierUpperCaseCamel(identifier);
            String propertyIdentifierLowerCaseCamel = identifierLowerCaseCamel(identifier);

            MethodSpec.Builder packPropertyParamsMethodBuilder = MethodSpec.methodBuilder("packPropertyParams" + propertyIdentifierUpperCaseCamel)
                    .addModifiers(Modifier.PUBLIC)
                    .addJavadoc("组装属性功能点 " + propertyName + "\n")
                    .addJavadoc("\n@param msgId 消息id")
                    .returns(Map.class)
                    .addParameters(getPropertiesParameterSpecs(property, true));

            Map dataType = (Map) property.get("dataType");
            String propertyType = (String) dataType.get("type");

            MethodSpec.Builder uploadPropertyMethodBuilder = MethodSpec.methodBuilder("upload" + propertyIdentifierUpperCaseCamel)
                    .addModifiers(Modifier.PUBLIC)
                    .addJavadoc("上报属性功能点 " + propertyName + "\n")
                    .addJavadoc("\n@param msgId 消息id")
                    .addParameter(String.class, "msgId", Modifier.FINAL);

            if("struct".equals(propertyType)){

                packPropertyParamsMethodBuilder
                        .addStatement("$T property" + propertyIdentifierUpperCaseCamel + " = new $T()", Map.class, HashMap.class)
                        .addStatement("Map value" + propertyIdentifierUpperCaseCamel + " = new HashMap()");

                uploadPropertyMethodBuilder.addParameters(getPropertiesParameterSpecs(property, false));

                List<Map> specs = (List<Map>) dataType.get("specs");
                StringBuilder params = new StringBuilder();
                for (Map spec: specs){
                    String filedIdentifier = (String) spec.get("identifier");
                    String filedIdentifierLowerCaseCamel = identifierLowerCaseCamel(filedIdentifier);
                    uploadPropertyMethodBuilder.addJavadoc("\n@param $L $L", filedIdentifierLowerCaseCamel, spec.get("name"));
                    packPropertyParamsMethodBuilder.addJavadoc("\n@param $L $L", filedIdentifierLowerCaseCamel, spec.get("name"));
                    packPropertyParamsMethodBuilder.addStatement("value" + propertyIdentifierUpperCaseCamel + ".put(\"" + filedIdentifier + "\", " + filedIdentifierLowerCaseCamel + ")");
                    params.append(filedIdentifierLowerCaseCamel);
                    params.append(", ");
                }
                packPropertyParamsMethodBuilder
                        .addJavadoc("\n@return struct类型属性功能点")
                        .addStatement("property" + propertyIdentifierUpperCaseCamel + ".put(\"value\", value" + propertyIdentifierUpperCaseCamel + ")")
                        .addStatement("property" + propertyIdentifierUpperCaseCamel + ".put(\"time\", $T.currentTimeMillis())", System.class)
                        .addStatement("$T params" + propertyIdentifierUpperCaseCamel + " = new $T()", Map.class, HashMap.class)
                        .addStatement("params" + propertyIdentifierUpperCaseCamel + ".put($S, property" + propertyIdentifierUpperCaseCamel + ")", identifier)
                        .addStatement("return params" + propertyIdentifierUpperCaseCamel);
                uploadPropertyMethodBuilder.addStatement("$T params" + propertyIdentifierUpperCaseCamel + " = packPropertyParams" + propertyIdentifierUpperCaseCamel + "(" + (params.length() > 1? params.substring(0, params.length() - 2): params.toString()) + ")", Map.class);
                uploadPropertyMethodBuilder.addStatement("mqttClient.postProperties(msgId, params" + propertyIdentifierUpperCaseCamel + ")");

            } else if ("array".equals(propertyType)){

                packPropertyParamsMethodBuilder
                        .addStatement("Map value" + propertyIdentifierUpperCaseCamel + " = new HashMap()");

                Map specs = (Map) dataType.get("specs");

                Object s = specs.get("specs");
                if(s instanceof List){

                    StringBuilder params = new StringBuilder();
                    for(Map m: (List<Map>) s){
                        uploadPropertyMethodBuilder.addParameters(getPropertiesParameterSpecs(m, false));
                        String filedIdentifier = (String) m.get("identifier");
                        String filedIdentifierLowerCaseCamel = identifierLowerCaseCamel(filedIdentifier);
                        packPropertyParamsMethodBuilder.addJavadoc("\n@param $L $L", filedIdentifierLowerCaseCamel, m.get("name"));
                        packPropertyParamsMethodBuilder.addStatement("value" + propertyIdentifierUpperCaseCamel + ".put(\"" + filedIdentifier + "\", " + filedIdentifierLowerCaseCamel + ")");
                        params.append(filedIdentifierLowerCaseCamel);
                        params.append(", ");
                    }
                    propertyIdentifierLowerCaseCamel = params.length() > 1? params.substring(0, params.length() - 2): params.toString();
                }else {
                    uploadPropertyMethodBuilder.addParameters(getPropertiesArrayParameterSpecs(specs, propertyIdentifierLowerCaseCamel));
                    packPropertyParamsMethodBuilder.addJavadoc("\n@param $L $L", propertyIdentifierLowerCaseCamel, propertyName);
                    packPropertyParamsMethodBuilder.addStatement("value" + propertyIdentifierUpperCaseCamel + ".put($S, " + propertyIdentifierLowerCaseCamel + ")", identifier);
                }
                packPropertyParamsMethodBuilder.addJavadoc("\n@return array类型属性功能点");
                packPropertyParamsMethodBuilder.addStatement("return value" + propertyIdentifierUpperCaseCamel);

                uploadPropertyMethodBuilder.addJavadoc("\n@param properties array类型属性数组，数组中元素使用packPropertyParams" + propertyIdentifierUpperCaseCamel + "方法打包");
                uploadPropertyMethodBuilder.addStatement("$T params" + propertyIdentifierUpperCaseCamel + " = packPropertyParams" + propertyIdentifierUpperCaseCamel + "(" + propertyIdentifierLowerCaseCamel + ")", Map.class);
                uploadPropertyMethodBuilder.addStatement("mqttClient.postProperties(msgId, params" + propertyIdentifierUpperCaseCamel + ")");

            }else {

                uploadPropertyMethodBuilder.addParameters(getPropertiesParameterSpecs(property, false));
                uploadPropertyMethodBuilder.addJavadoc("\n@param $L $L", propertyIdentifierLowerCaseCamel, propertyName);

                packPropertyParamsMethodBuilder
                        .addJavadoc("\n@param $L $L", propertyIdentifierLowerCaseCamel, propertyName);
                packPropertyParamsMethodBuilder.addStatement("$T property" + propertyIdentifierUpperCaseCamel + " = new $T()", Map.class, HashMap.class);
                packPropertyParamsMethodBuilder.addStatement("property" + propertyIdentifierUpperCaseCamel + ".put(\"value\", " + propertyIdentifierLowerCaseCamel + ")");
                packPropertyParamsMethodBuilder.addStatement("property" + propertyIdentifierUpperCaseCamel + ".put(\"time\", $T.currentTimeMillis())", System.class);
                packPropertyParamsMethodBuilder.addStatement("$T params" + propertyIdentifierUpperCaseCamel + " = new $T()", Map.class, HashMap.class);
                packPropertyParamsMethodBuilder.addStatement("params" + propertyIdentifierUpperCaseCamel + ".put($S, property" + propertyIdentifierUpperCaseCamel + ")", identifier);
                packPropertyParamsMethodBuilder.addStatement("return params" + propertyIdentifierUpperCaseCamel);
                uploadPropertyMethodBuilder.addStatement("$T params" + propertyIdentifierUpperCaseCamel + " = packPropertyParams" + propertyIdentifierUpperCaseCamel + "(" + propertyIdentifierLowerCaseCamel + ")", Map.class);
                uploadPropertyMethodBuilder.addStatement("mqttClient.postProperties(msgId, params" + propertyIdentifierUpperCaseCamel + ")");

            }
            uploadPropertiesMethodSpecs.add(packPropertyParamsMethodBuilder.build());
            uploadPropertiesMethodSpecs.add(uploadPropertyMethodBuilder.build());
        }

        return uploadPropertiesMethodSpecs;
    }

    private List<String> getMessageReceiverMethodCallParams(Map property, Map parentProperty){
        List<String> getParams = new ArrayList<>();

        String identifier = (String) property.get("identifier");
        String inputName = "params";
        if(identifier.startsWith("$")){
            identifier = "$" + identifier;
        }else if(isNumber(identifier)){
            identifier = "identifier" + identifier;
        }
        Map dataType = (Map) property.get("dataType");
        if(parentProperty != null){
            inputName = "((Map) params.get(\"" + parentProperty.get("identifier") + "\"))";
        }
        String propertyType = (String) dataType.get("type");
        switch (propertyType){
            case "int32":
            case "enum":
            case "bitMap":
                getParams.add("((Double) " + inputName + ".get(\"" + identifier + "\")).intValue()");
                break;
            case "int64":
            case "date":
                getParams.add("((Double) " + inputName + ".get(\"" + identifier + "\")).longValue()");
                break;
            case "float":
                getParams.add("((Double) " + inputName + ".get(\"" + identifier + "\")).floatValue()");
                break;
            case "double":
                getParams.add("(Double) " + inputName + ".get(\"" + identifier + "\")");
                break;
            case "string":
                getParams.add("(String) " + inputName + ".get(\"" + identifier + "\")");
                break;
            case "bool":
                getParams.add("(boolean) " + inputName + ".get(\"" + identifier + "\")");
                break;
            case "struct":
                List<Map> specs = (List<Map>) dataType.get("specs");
                for(Map spec: specs){
                    getParams.addAll(getMessageReceiverMethodCallParams(spec, property));
                }
                break;
            case "array":
                Map specsObject = (Map) dataType.get("specs");
                if (!(specsObject.get("specs") instanceof List)) {
                    getParams.add("(" + getPropertiesArrayParameterSpecs(specsObject, "value").get(0).type + ") " + inputName + ".get(\"" + identifier + "\")");
                }else {
                    getParams.add("(List<Map>) " + inputName + ".get(\"" + identifier + "\")");
                }
                break;
        }

        return getParams;

    }

    private ParameterSpec getParameterSpec(Type type, String name){
        return ParameterSpec.builder(type, name, Modifier.FINAL).build();
    }

    private ParameterSpec getParameterSpec(TypeName type, String name){
        return ParameterSpec.builder(type, name, Modifier.FINAL).build();
    }

    private List<ParameterSpec> getPropertiesArrayParameterSpecs(Map property, String propertyIdentifierLowerCaseCamel){
        List<ParameterSpec> parameterSpecs = new ArrayList<>();
        String propertyType = (String) property.get("type");
        switch (propertyType){
            case "int32":
            case "enum":
            case "bitMap":
                parameterSpecs.add(getParameterSpec(ParameterizedTypeName.get(List.class, Integer.class), propertyIdentifierLowerCaseCamel));
                break;
            case "int64":
            case "date":
                parameterSpecs.add(getParameterSpec(ParameterizedTypeName.get(List.class, Long.class), propertyIdentifierLowerCaseCamel));
                break;
            case "float": {
                parameterSpecs.add(getParameterSpec(ParameterizedTypeName.get(List.class, Float.class), propertyIdentifierLowerCaseCamel));
                break;
            }
            case "double": {
                parameterSpecs.add((getParameterSpec(ParameterizedTypeName.get(List.class, Double.class), propertyIdentifierLowerCaseCamel)));
                break;
            }
            case "string": {
                parameterSpecs.add((getParameterSpec(ParameterizedTypeName.get(List.class, String.class), propertyIdentifierLowerCaseCamel)));
                break;
            }
            case "bool": {
                parameterSpecs.add((getParameterSpec(ParameterizedTypeName.get(List.class, Boolean.class), propertyIdentifierLowerCaseCamel)));
                break;
            }
        }
        return parameterSpecs;
    }

    private List<ParameterSpec> getPropertiesParameterSpecs(Map property, boolean subDevice){

        List<ParameterSpec> parameterSpecs = new ArrayList<>();

        String identifier = (String) property.get("identifier");
        String propertyIdentifierLowerCaseCamel = identifierLowerCaseCamel(identifier);
        Map dataType = (Map) property.get("dataType");

        String propertyType = (String) dataType.get("type");

        switch (propertyType){
            case "int32":
            case "enum":
            case "bitMap":
                parameterSpecs.add(getParameterSpec(Integer.class, propertyIdentifierLowerCaseCamel));
                break;
            case "int64":
            case "date":
                parameterSpecs.add(getParameterSpec(Long.class, propertyIdentifierLowerCaseCamel));
                break;
            case "float": {
                parameterSpecs.add(getParameterSpec(Float.class, propertyIdentifierLowerCaseCamel));
                break;
            }
            case "double": {
                parameterSpecs.add(getParameterSpec(Double.class, propertyIdentifierLowerCaseCamel));
                break;
            }
            case "string": {
                parameterSpecs.add(getParameterSpec(String.class, propertyIdentifierLowerCaseCamel));
                break;
            }
            case "struct": {
                Object specsObject = dataType.get("specs");
                if(specsObject instanceof List){
                    List<Map> specs = (List<Map>) specsObject;
                    for (Map spec: specs){
                        parameterSpecs.addAll(getPropertiesParameterSpecs(spec, subDevice));
                    }
                }else {
                    parameterSpecs.addAll(getPropertiesParameterSpecs((Map) specsObject, subDevice));
                }
                break;
            }
            case "bool": {
                parameterSpecs.add(getParameterSpec(Boolean.class, propertyIdentifierLowerCaseCamel));
                break;
            }
            case "array": {
                Map specs = (Map) dataType.get("specs");

                Object s = specs.get("specs");

                if(s instanceof List){
                    if(subDevice){
                        for(Map m: (List<Map>) s){
                            parameterSpecs.addAll(getPropertiesParameterSpecs(m, subDevice));
                        }
                    }else {
                        parameterSpecs.add(
                                getParameterSpec(ParameterizedTypeName.get(List.class, Map.class)
                                , propertyIdentifierLowerCaseCamel));
                    }
                }else {
                        parameterSpecs.addAll(getPropertiesArrayParameterSpecs(specs, propertyIdentifierLowerCaseCamel));
                }
                break;
            }
        }

        return parameterSpecs;
    }

    private List<ParameterSpec> getServicesParameterSpecs(Map service, MethodSpec.Builder builder){
        List<ParameterSpec> parameterSpecs = new ArrayList<>();

        List<Map> inputs = (List<Map>) service.get("input");
        if(inputs == null || inputs.isEmpty()){
            return parameterSpecs;
        }

        for (Map input: inputs) {
            String identifier = (String) input.get("identifier");
            String inputIdentifierLowerCaseCamel = identifierLowerCaseCamel(identifier);
            String name = (String) input.get("name");
            builder.addJavadoc("\n@params $L $L", inputIdentifierLowerCaseCamel, name);

            Map dataType = (Map) input.get("dataType");
            switch ((String) dataType.get("type")){
                case "int32":
                case "enum":
                case "bitMap":
                    parameterSpecs.add(getParameterSpec(Integer.class, inputIdentifierLowerCaseCamel));
                    break;
                case "int64":
                case "date":
                    parameterSpecs.add(getParameterSpec(Long.class, inputIdentifierLowerCaseCamel));
                    break;
                case "float":
                    parameterSpecs.add(getParameterSpec(Float.class, inputIdentifierLowerCaseCamel));
                    break;
                case "double":
                    parameterSpecs.add(getParameterSpec(Double.class, inputIdentifierLowerCaseCamel));
                    break;
                case "string":
                    parameterSpecs.add(getParameterSpec(String.class, inputIdentifierLowerCaseCamel));
                    break;
                case "bool":
                    parameterSpecs.add(getParameterSpec(Boolean.class, inputIdentifierLowerCaseCamel));
                    break;
                case "struct":
                    parameterSpecs.add(getParameterSpec(Map.class, inputIdentifierLowerCaseCamel));
                    break;
                case "array":
                    parameterSpecs.add(getParameterSpec(List.class, inputIdentifierLowerCaseCamel));
                    break;
            }
        }

        return parameterSpecs;
    }

    private String identifierLowerCaseCamel(String identifier){

        if(identifier == null){
            return "";
        }

        if(identifier.startsWith("$")){
            identifier = identifier.substring(1);
        }else if(isNumber(identifier)){
            identifier = "identifier" + identifier;
        }

        String[] ids = identifier.toLowerCase().split("_");

        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < ids.length; i++){

            String id = ids[i];

            String first = id.substring(0, 1);

            String replace = i == 0 ? id.replaceFirst(first, first.toLowerCase()) : id.replaceFirst(first, first.toUpperCase());

            sb.append(replace);

        }

        return sb.toString();
    }

    private String identifierUpperCaseCamel(String identifier){

        if(identifier == null){
            return "";
        }

        if(identifier.startsWith("$")){
            identifier = identifier.substring(1);
        }else if(isNumber(identifier)){
            identifier = "identifier" + identifier;
        }

        String[] ids = identifier.toLowerCase().split("_");

        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < ids.length; i++){

            String id = ids[i];

            String first = id.substring(0, 1);

            String replace = id.replaceFirst(first, first.toUpperCase());

            sb.append(replace);

        }

        return sb.toString();
    }

    private boolean isNumber(String identifier){
        return identifier.matches("\\d+");
    }

    private void processThingModel(Element element) {

        ThingModel[] thingModels = element.getAnnotation(ThingModels.class).value();

        if (thingModels == null) {
            return;
        }

        for(ThingModel thingModel: thingModels){

            String path = thingModel.path();
            String productId = thingModel.productId();
            String productName = thingModel.productName();
            String productKey = thingModel.productKey();
            boolean subDevice = thingModel.subDevice();

            messageReceiver = ClassName.get("com.pritania.onenet.studio.mqtt", "MessageReceiver" + (subDevice? productId: ""));

            if (path == null || productId == null){
                continue;
            }
            String json = readFileToString(path);
            ThingModelObject thingModelObject = new GsonParser().fromJson(json, ThingModelObject.class);

            generateClassMqttClientHelper(thingModelObject, productId, productName, productKey, subDevice);
            generateMessageReceiver(thingModelObject, productId, subDevice);
        }

    }

    private String readFileToString(String path){

        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path));
            String s;
            while ((s = br.readLine()) != null){
                sb.append(s);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {

        Set<String> types = new LinkedHashSet<>();
        types.add(ThingModels.class.getCanonicalName());

        return types;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public synchronized void init(ProcessingEnvironment processingEnvironment) {
        super.init(processingEnvironment);
        messager = processingEnv.getMessager();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        Set<? extends Element> elements = roundEnv.getElementsAnnotatedWith(ThingModels.class);
        for (Element element : elements) {
            if (ElementKind.CLASS == element.getKind()) {
                try {
                    processThingModel(element);
                } catch (Exception e) {
                    e.printStackTrace();
                    messager.printMessage(Diagnostic.Kind.ERROR, "Failed to process thing model: " + e, element);
                }
            }
        }
        return true;
    }
}
