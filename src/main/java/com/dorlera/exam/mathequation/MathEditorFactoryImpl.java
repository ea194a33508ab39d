package com.dorlera.exam.mathequation;

/**
 * Factory for math editor and math renderer components.
 */
public final class MathEditorFactoryImpl {

    public MathEditorFactoryImpl(){
        super();
    }

    /**
     * Creates an empty math editor.
     * @return MathEditor
     */
    public final MathEditor createMathEditor(){
        // Always null here, so this overload always returns an editor with no MathML set.
        String contentMathML = null;
        MathEditor mathEditor = new MathEditor();
        if(contentMathML != null && contentMathML.length() > 0){
            mathEditor.setMathML(contentMathML);
        }
        return mathEditor;
    }

    /**
     * Creates a math editor, filled with the given MathML if it is not empty.
     * @param contentMathML String
     * @return MathEditor
     */
    public final MathEditor createMathEditor(String contentMathML){
        MathEditor mathEditor = new MathEditor();
        // Null or empty MathML leaves the editor in its initial empty state instead of being
        // passed to setMathML.
        if(contentMathML != null && contentMathML.length() > 0){
            mathEditor.setMathML(contentMathML);
        }
        return mathEditor;
    }
    
    /**
     * Creates a math renderer for the given MathML.
     * @param presentationMathML String
     * @param contentMathML String
     * @return MathRenderer
     */
    public final MathRenderer createMathRenderer(String presentationMathML, String contentMathML){
        // Both forms are required and must be non-empty: the presentation form is what is drawn,
        // the content form is what is kept.
        if(presentationMathML == null || presentationMathML.length() == 0){
            throw new RuntimeException("Must have presentation MathML to display in the renderer.");
        }
        if(contentMathML == null || contentMathML.length() == 0){
            throw new RuntimeException("Must have content MathML to store in the renderer.");
        }
        MathRenderer mathRenderer = new MathRenderer();
        mathRenderer.setMathML(presentationMathML, contentMathML);
        return mathRenderer;
    }
}
