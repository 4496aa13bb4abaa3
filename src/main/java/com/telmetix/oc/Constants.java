/*
 * Enum of operation names, each paired with a string value returned by getValue. Several values
 * differ from the constant name: sendTyping maps to sendTypingEvent and agentAvailability to
 * getAgentAvailability. Code that needs the string must therefore call getValue, not name().
 */
package com.telmetix.oc;

enum Constants {

    initChat("initChat"),
    startChat("startChat"),
    onNewMessage("onNewMessage"),
    sendMessage("sendMessage"),
    sendTyping("sendTypingEvent"),
    onAgentTyping("onAgentTyping"),
    endChat("endChat"),
    getMessages("getMessages"),
    getConvDetails("getConversationDetails"),
    agentEndSession("onAgentEndSession"),
    downloadFileAttachment("downloadFileAttachment"),
    uploadFileAttachment("uploadFileAttachment"),
    getLiveChatTranscript("getLiveChatTranscript"),
    getLiveChatConfig("getLiveChatConfig"),
    getCurrentLiveChatContext("getCurrentLiveChatContext"),
    getChatReconnectContext("getChatReconnectContext"),
    emailLiveChatTranscript("emailLiveChatTranscript"),
    agentAvailability("getAgentAvailability"),
    getChatToken("getChatToken"),
    getDataMaskingRules("getDataMaskingRules"),
    getPostChatSurveyContext("getPostChatSurveyContext");

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String value;

    // Constructor
    Constants(String value) {
        this.value = value;
    }

    // Getter method
    public String getValue() {
        return value;
    }
}
