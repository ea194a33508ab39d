/*
 * Lists the targets, tokens and token sources held by a drag-and-drop canvas.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import java.util.List;

public interface CanvasContainer
{
    List<Target>      getTargets();
    List<Token>       getTokens();
    List<TokenSource> getTokenSources();
}
