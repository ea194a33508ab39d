/*
 * Names video component kinds; toString returns each constant's given text instead of its enum
 * name.
 */
package pearson.response2;

enum VideoComponentType
{
	UI_VIDEO_CONTROL( "UIVideoControl" ),
	VIDEO_DISTRACTOR( "VideoDistractor" ), 
	NONE( "" );

	private final String text;

	private VideoComponentType( final String text )
	{
		this.text = text;
	}

	@Override
	public final String toString()
	{
		return this.text;
	}

}
