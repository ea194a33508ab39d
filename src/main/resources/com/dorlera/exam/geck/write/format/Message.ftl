<#list messages as message>
        <message type="${message.type}" priority="${message.priority}"<#if (message.line)??> line="${message.line?c}" column="${message.column?c}"</#if>>${message.text?xml}</message>
</#list>
