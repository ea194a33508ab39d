<selection>
<#list items as item>
    <item identity="${item.identity?xml}">
<#list item.contentAreas as contentArea>
        <content_area>${contentArea.name?xml}</content_area>
</#list>
<#list item.metadataKeys as key>
        <metadata name="${key?xml}">${((item.getMetadata(key))!"")?xml}</metadata>
</#list>
    </item>
</#list>
</selection>
