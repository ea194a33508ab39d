/*
 * Builds an exam content button from the attributes of an XML element and adds it to the container
 * at the given layer. load checks that the required attributes exist and then that they are
 * non-empty, resolves an application directory, optionally builds a profile reference from a
 * profile file and profile name, and constructs a StatusImageButton. If all eight status
 * attributes are present, six StatusImage controls are built, handed to the button as labels and
 * added one layer above it. When a group button was given, each created control also joins that
 * group, and every control is built with false as its final flag. The inherited
 * CompositeLoader.load then receives the same node.
 */
package pearson.config2;

import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;
import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pearson.canvas.ExamContainer;
import pearson.canvas.SelectableImageButton;
import pearson.canvas.StatusImage;
import pearson.canvas.StatusImageButton;
import pearson.canvas.StatusImageControl;
import pearson.profile.XmlProfileStore;
import pearson.profile.ProfileReference;
import pearson.profile2.ProfileStore;
import vue.exam.testdrive.Application;

/**
 * The ExamContentLoader class enables an application to load an exam content object.
 */

public final class ExamContentLoader extends CompositeLoader {
    
    /**
     * Target for the button and, when present, its status images.
     */
    private final ExamContainer container;
    /**
     * Base layer for the button; status images go on layer + 1.
     */
    private final int layer;
    /**
     * Not final: a loadingExamDialog attribute replaces it. Because nothing resets it, a value set
     * in one load call stays in place for later calls on the same instance.
     */
    private String loadingMessage = "Loading practice content, please wait...";
    /**
     * Null only through the two-argument constructor; null or not decides both the final boolean
     * flag passed to each control and whether controls are added to a group.
     */
    private final SelectableImageButton buttonGroup;
    
    /**
     * Constructs and initializes a ExamContentLoader object.
     * <P>
     * @param container the container that displays the exam content button.
     * <P>
     * @param layer indicates which level on the screen to display the exam content button.
     */
     
    public ExamContentLoader(final ExamContainer container, final int layer) {
        this.container = container;
        // A null group makes every control in load get true as its final flag and keeps them out
        // of any group.
        this.buttonGroup = null;
        this.layer = layer;
    }
    
    /**
     * Constructs and initializes a ExamContentLoader object.
     * <P>
     * @param container the container that displays the exam content button.
     * <P>
     * @param buttonGroup the ImageButton group for the button.
     * <P>
     * @param layer indicates which level on the screen to display the exam content button.
     */
     
    public ExamContentLoader(final ExamContainer container, final SelectableImageButton buttonGroup, final int layer) {
        this.container = container;
        // A non-null group receives the button and any status images, and every control is built
        // with false as its final flag.
        this.buttonGroup = buttonGroup;
        this.layer = layer;
    }
    
    /**
     * Loads the exam content button from a W3C Node object.
     * <P>
     * @param node specifies the XML contents used to load the exam content button.
     * <P>
     * @exception TransformerException thrown if the method is not successful.
     */
     
    @Override
    public final void load(final Node node) throws TransformerException {
        // Under the DOM standard getAttributes returns null for anything but an element, so the
        // node must be an element or the first lookup below throws NullPointerException.
        final NamedNodeMap attr = node.getAttributes();
        
        // All eight presence checks run before any emptiness check, so a missing attribute always
        // surfaces as IllegalStateException and an empty one as IllegalArgumentException.
        if (attr.getNamedItem("dormantImage") == null) {
            throw new IllegalStateException("Attribute: dormantImage not found");
        }
        
        if (attr.getNamedItem("activeImage") == null) {
            throw new IllegalStateException("Attribute: activeImage not found");
        }    
        
        if (attr.getNamedItem("pressedImage") == null) {
            throw new IllegalStateException("Attribute: pressedImage not found");
        }    
        
        if (attr.getNamedItem("xPosition") == null) {
            throw new IllegalStateException("Attribute: xPosition not found");
        }             
            
        if (attr.getNamedItem("yPosition") == null) {
            throw new IllegalStateException("Attribute: yPosition not found");
        }         
            
        // definition, statePreserving and stateResuming are only checked for presence and
        // emptiness here; they are passed to StatusImageButton as raw strings.
        if (attr.getNamedItem("definition") == null) {
            throw new IllegalStateException("Attribute: definition not found");
        }

        if (attr.getNamedItem("statePreserving") == null) {
            throw new IllegalStateException("Attribute: statePreserving not found");
        }    
            
        if (attr.getNamedItem("stateResuming") == null) {
            throw new IllegalStateException("Attribute: stateResuming not found");
        }
            
        // Emptiness checks run in a different order from the presence checks; with both
        // activeImage and dormantImage empty, the activeImage message is the one reported.
        if (attr.getNamedItem("activeImage").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: activeImage must contain data");
        }
                
        if (attr.getNamedItem("dormantImage").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: dormantImage must contain data");
        }    
            
        if (attr.getNamedItem("pressedImage").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: pressedImage must contain data");
        }    
    
        if (attr.getNamedItem("xPosition").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: xPosition must contain data");
        }        
                
        if (attr.getNamedItem("yPosition").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: yPosition must contain data");
        }    
    
        if (attr.getNamedItem("definition").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: definition must contain data");
        }


        if (attr.getNamedItem("statePreserving").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: statePreserving must contain data");
        }    
        
        if (attr.getNamedItem("stateResuming").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: stateResuming must contain data");
        } 
    
        // Optional; an empty value is accepted and replaces the default message with an empty
        // string.
        if (attr.getNamedItem("loadingExamDialog") != null) {
            loadingMessage = attr.getNamedItem("loadingExamDialog").getNodeValue();
        }
    
        // Both branches below assign a File, so the null never reaches the button.
        File applicationDirectory = null;
    
        // A present but empty applicationDirectory falls to the else branch, exactly as if it were
        // absent.
        if (attr.getNamedItem("applicationDirectory") != null && attr.getNamedItem("applicationDirectory").getNodeValue().length() != 0) {

            final String appDirectory = attr.getNamedItem("applicationDirectory").getNodeValue();
                    
            applicationDirectory = new File(appDirectory);
            
            // A directory named explicitly must already exist; only the default one is created on
            // demand.
            if (!applicationDirectory.exists()) {
                throw new IllegalArgumentException("Attribute: applicationDirectory specifies a directory that does not exist.");
            }
        } else {
            // The relative name resolves against the process working directory, and mkdir creates
            // just that one level if it is missing.
            applicationDirectory = new File("App");
                     
            if (!applicationDirectory.exists()) {
                applicationDirectory.mkdir();
            }                
        }
            
        // Wraps profile resolution and component construction so an IOException from them leaves
        // load as the TransformerException it declares.
        try {
        
            String profileFileName = null;
                
            // Optional; an empty value is not rejected here and is passed on to getFileResource.
            if (attr.getNamedItem("profileFile") != null) {
                profileFileName = attr.getNamedItem("profileFile").getNodeValue();
            }
                
            String profileNameValue = null;
            
            // Only consulted when a profile file resolves; without a profileFile attribute a
            // profileName is ignored.
            if (attr.getNamedItem("profileName") != null) {
                profileNameValue = attr.getNamedItem("profileName").getNodeValue();
            }
    
            File profileFile = null;

            if (profileFileName != null) {
                // A null result from getFileResource is treated the same as having no profileFile
                // attribute.
                profileFile = Application.getInstance().getFileResource(profileFileName);
            }
        
            // Example: profileFile naming a resource that resolves to a missing file throws here,
            // before any component is created or added.
            if (profileFile != null && !profileFile.exists()) {
                throw new IllegalArgumentException("Attribute: profileFile specifies a profile file that does not exist.");
            }
    
            ProfileReference profileRef = null;
        
            // profileRef stays null unless the file exists and profileName names a profile in it;
            // a valid profileFile without profileName gives a null reference and no error.
            if (profileFile != null) {
            
                final ProfileStore profileStore = new XmlProfileStore();
                        
                if (profileNameValue != null) {

                    // The loaded profile is used only to confirm it exists; the reference stores
                    // the file's absolute path and the profile name instead.
                    if (profileStore.getProfile(profileFile, profileNameValue) == null) {
                        throw new IllegalArgumentException("Attribute: profileName specifies a profile that does not exist.");
                    } else {
                        profileRef = new ProfileReference(profileFile.getAbsolutePath(), profileNameValue);
                    }                 
                }        
            }
    
            // Defaults to ENU; an empty languageCode value is passed through unchanged.
            String languageCodeValue = "ENU";
            
            if (attr.getNamedItem("languageCode") != null) {
                languageCodeValue = attr.getNamedItem("languageCode").getNodeValue();
            }    
        
            // The button is built before its status images but added to the container only after
            // them.
            final StatusImageButton button = new StatusImageButton(attr.getNamedItem("dormantImage").getNodeValue(),
                                                             attr.getNamedItem("activeImage").getNodeValue(),
                                                             attr.getNamedItem("pressedImage").getNodeValue(),
                                                             attr.getNamedItem("xPosition").getNodeValue(),
                                                             attr.getNamedItem("yPosition").getNodeValue(),
                                                             attr.getNamedItem("definition").getNodeValue(),
                                                             attr.getNamedItem("statePreserving").getNodeValue(),
                                                             attr.getNamedItem("stateResuming").getNodeValue(),
                                                             loadingMessage,
                                                             container.getCanvas(),
                                                             buttonGroup == null,
                                                             applicationDirectory,
                                                             profileRef,
                                                             languageCodeValue);
                                       
            //
            // check for additional status attributes for this exam content button
            //
             
            if (attr.getNamedItem("notAttemptedImage") != null && attr.getNamedItem("activeNotAttemptedImage") != null && attr.getNamedItem("unfinishedImage") != null && attr.getNamedItem("activeUnfinishedImage") != null && attr.getNamedItem("completedImage") != null && attr.getNamedItem("activeCompletedImage") != null && attr.getNamedItem("statusImageXPosition") != null && attr.getNamedItem("statusImageYPosition") != null) {

                // Status images are created only when all eight status attributes are present; if
                // any one is missing the whole set is skipped without error, and emptiness is
                // checked only once all eight exist.
                if (attr.getNamedItem("notAttemptedImage").getNodeValue().length() == 0) {
                    throw new IllegalArgumentException("Attribute: notAttemptedImage must contain data.");
                }
                
                if (attr.getNamedItem("activeNotAttemptedImage").getNodeValue().length() == 0) {
                    throw new IllegalArgumentException("Attribute: activeNotAttemptedImage must contain data.");
                }            
            
                if (attr.getNamedItem("unfinishedImage").getNodeValue().length() == 0) {
                    throw new IllegalArgumentException("Attribute: unfinishedImage must contain data.");
                }  
            
                if (attr.getNamedItem("activeUnfinishedImage").getNodeValue().length() == 0) {
                    throw new IllegalArgumentException("Attribute: activeUnfinishedImage must contain data.");
                }           
            
                if (attr.getNamedItem("completedImage").getNodeValue().length() == 0) {
                    throw new IllegalArgumentException("Attribute: completedImage must contain data.");
                }    
            
                if (attr.getNamedItem("activeCompletedImage").getNodeValue().length() == 0) {
                    throw new IllegalArgumentException("Attribute: activeCompletedImage must contain data.");
                }            
            
                if (attr.getNamedItem("statusImageXPosition").getNodeValue().length() == 0) {
                    throw new IllegalArgumentException("Attribute: statusImageXPosition must contain data.");
                }    
            
                if (attr.getNamedItem("statusImageYPosition").getNodeValue().length() == 0) {
                    throw new IllegalArgumentException("Attribute: statusImageYPosition must contain data.");
                }            
                            
                // All six images share statusImageXPosition and statusImageYPosition, so they
                // occupy the same spot, and each takes the same final flag as the button.
                final StatusImageControl notAttempted = new StatusImage(attr.getNamedItem("notAttemptedImage").getNodeValue(),
                                                                   attr.getNamedItem("statusImageXPosition").getNodeValue(),
                                                                   attr.getNamedItem("statusImageYPosition").getNodeValue(),
                                                                   buttonGroup == null);
        
                final StatusImageControl activeNotAttempted = new StatusImage(attr.getNamedItem("activeNotAttemptedImage").getNodeValue(),
                                                                   attr.getNamedItem("statusImageXPosition").getNodeValue(),
                                                                   attr.getNamedItem("statusImageYPosition").getNodeValue(),
                                                                   buttonGroup == null);
                                                                                                                                   
                final StatusImageControl unfinished = new StatusImage(attr.getNamedItem("unfinishedImage").getNodeValue(),
                                                                   attr.getNamedItem("statusImageXPosition").getNodeValue(),
                                                                   attr.getNamedItem("statusImageYPosition").getNodeValue(),
                                                                   buttonGroup == null);
        
                final StatusImageControl activeUnfinished = new StatusImage(attr.getNamedItem("activeUnfinishedImage").getNodeValue(),
                                                                   attr.getNamedItem("statusImageXPosition").getNodeValue(),
                                                                   attr.getNamedItem("statusImageYPosition").getNodeValue(),
                                                                   buttonGroup == null);
                                                                                                                                   
                final StatusImageControl completed = new StatusImage(attr.getNamedItem("completedImage").getNodeValue(),
                                                                   attr.getNamedItem("statusImageXPosition").getNodeValue(),
                                                                   attr.getNamedItem("statusImageYPosition").getNodeValue(),
                                                                   buttonGroup == null);
            
                final StatusImageControl activeCompleted = new StatusImage(attr.getNamedItem("activeCompletedImage").getNodeValue(),
                                                                   attr.getNamedItem("statusImageXPosition").getNodeValue(),
                                                                   attr.getNamedItem("statusImageYPosition").getNodeValue(),
                                                                   buttonGroup == null);
        
                // The cast assumes each StatusImage's UI is a JLabel; labels are passed in the
                // order not attempted, active not attempted, unfinished, active unfinished,
                // completed, active completed.
                button.setStatusImages((JLabel) notAttempted.getUI(),
                                       (JLabel) activeNotAttempted.getUI(),
                                       (JLabel) unfinished.getUI(),
                                       (JLabel) activeUnfinished.getUI(),
                                       (JLabel) completed.getUI(),
                                       (JLabel) activeCompleted.getUI());
            
                // One layer above the button so the images sit over it; with layer 2 the button
                // goes on 2 and the six images on 3.
                container.add(notAttempted, layer + 1);
                container.add(activeNotAttempted, layer + 1);
                container.add(unfinished, layer + 1);
                container.add(activeUnfinished, layer + 1);
                container.add(completed, layer + 1);
                container.add(activeCompleted, layer + 1);
                
                // Status images join the same group as the button so they share its membership.
                if (buttonGroup != null) {
                    buttonGroup.add(notAttempted);
                    buttonGroup.add(activeNotAttempted);
                    buttonGroup.add(unfinished);
                    buttonGroup.add(activeUnfinished);
                    buttonGroup.add(completed);
                    buttonGroup.add(activeCompleted);
                }               
            }            
            
            // Added after any status images but on the lower base layer.
            container.add(button, layer);
            
            if (buttonGroup != null) {
                buttonGroup.add(button);
            }
        } catch (final IOException exception) {
            // The IOException is kept as the cause.
            throw new TransformerException(exception);
        }
    
        // Reached only when every check and addition above succeeded; any exception earlier means
        // child nodes are never handed to the inherited loader.
        super.load(node);
    }
}
